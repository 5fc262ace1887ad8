/*
 * Exercises the board settings on MainActivity's home tab, with the board connected. The
 * riding-mode row and the bars write to the board only once their confirm dialog is answered, and
 * cancel puts a bar back. A C6 frame sets the speed label. The code-change popup sends SC+ only
 * for a right old code and two matching new ones. Calibration warns until the board has sent a
 * frame. Every test checks board.written(), which lists the writes in order.
 */
package com.cn.altanor.main;

import static com.cn.altanor.bluetooth.Phone.click;
import static com.cn.altanor.bluetooth.Phone.hex;
import static com.cn.altanor.bluetooth.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.altanor.R;
import com.cn.altanor.bluetooth.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stub.Board;

/**
 * The board settings, page 2 of the home tab, with the board connected.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardSettingsTest {

    private Board board;
    private ActivityController<MainActivity> screen;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        board = Phone.withBoard();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        Phone.connect();
    }

    // Drags a bar to progress, as the user's finger does.
    private SeekBar drag(int id, int progress) {
        SeekBar bar = (SeekBar) activity.findViewById(id);
        // The listener is taken from the shadow and called around setProgress, so a drag makes the
        // start, change and stop calls that a real drag makes.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress itself gives the change callback, with fromUser false.
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        return bar;
    }

    private void answer(int button) {
        // The latest dialog is the confirm that the drag or tap just opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private void changeCode(String old, String first, String again) {
        click(activity, R.id.change_passward);
        // The code popup is read from the latest popup window after the tap.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.old_passward)).setText(old);
        ((EditText) popup.findViewById(R.id.new_passward)).setText(first);
        ((EditText) popup.findViewById(R.id.again_new_passward)).setText(again);
        popup.findViewById(R.id.save).performClick();
        idle();
    }

    @Test
    public void sendsWhatIsConfirmed() {
        // Riding mode, then speed 3, balance 4 and volume 5, each one confirmed.
        click(activity, R.id.riding_mode_learning);
        answer(R.id.blt_set_ok_fix);
        drag(R.id.seek_bar_speed, 3);
        answer(R.id.blt_set_ok_fix);
        drag(R.id.seek_bar_balance, 4);
        answer(R.id.blt_set_ok_fix);
        drag(R.id.seek_bar_volume, 5);
        answer(R.id.blt_set_ok_fix);
        // One frame per confirmed step, in tap order; nothing is sent between a drag and its OK.
        assertEquals(Arrays.asList("FEF20309EF", "FE6E0909EF", "FEF10509EF", "FEF30508EF"), board.written());
    }

    @Test
    public void cancelRestoresTheBar() {
        // The bar's position before the drag, which cancel has to restore.
        int start = ((SeekBar) activity.findViewById(R.id.seek_bar_speed)).getProgress();
        SeekBar bar = drag(R.id.seek_bar_speed, 7);
        answer(R.id.blt_set_cancle_fix);
        assertEquals(start, bar.getProgress());
        assertTrue(board.written().isEmpty());
    }

    @Test
    public void speedLabelKeepsTheBoardsMaxSpeedWhenTheScreenComesBack() {
        // C6: balance 6, standard mode, volume 3, max speed 5 -> bar at 4, (5 + 5) km/h in mph
        board.notify(hex("FEC6623500EF"));
        idle();
        TextView speed = (TextView) activity.findViewById(R.id.seek_bar_speed_num);
        // 10 km/h × 0.621 gives about 6.2 mph.
        assertEquals("6.2", speed.getText().toString());
        // A pause and resume must leave the label as the board set it.
        screen.pause().resume();
        assertEquals("6.2", speed.getText().toString());
    }

    @Test
    public void sendsTheNewCodeOnlyWhenTheOldOneIsRightAndBothMatch() {
        // The two new codes differ, so nothing is sent.
        changeCode("123456", "654321", "654320");
        assertTrue(board.written().isEmpty());
        // 111111 is not the 123456 that connect stored, so the error toast shows.
        changeCode("111111", "654321", "654321");
        assertEquals(activity.getString(R.string.bluetooth_alert_connect_error1_message), ShadowToast.getTextOfLatestToast());
        // An empty new code sends nothing.
        changeCode("123456", "", "");
        assertTrue(board.written().isEmpty());
        changeCode("123456", "654321", "654321");
        assertEquals(Collections.singletonList("SC+654321"), board.written());
        // The board's code is now the new one.
        changeCode("654321", "222222", "222222");
        // This change was checked against 654321, so the service kept the new code after the
        // earlier save.
        assertEquals(Arrays.asList("SC+654321", "SC+222222"), board.written());
    }

    @Test
    public void sensorCalibrationWarnsUntilTheBoardHasSentAFrame() {
        click(activity, R.id.sensor_calibration);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.sensor_calibration_start).performClick();
        // Before any frame has arrived, Start shows a warning naming the board instead of writing.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("AltaNor is not connected", ((TextView) warning.findViewById(R.id.tv_speed_text)).getText().toString());
        assertTrue(board.written().isEmpty());

        // Once this frame has arrived, Start writes exactly one calibration frame.
        board.notify(hex("FEC9327D00EF"));
        idle();
        popup.findViewById(R.id.sensor_calibration_start).performClick();
        idle();
        assertEquals(Collections.singletonList("FEF8010AEF"), board.written());
    }
}
