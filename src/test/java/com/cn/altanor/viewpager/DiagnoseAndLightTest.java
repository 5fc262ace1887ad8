/*
 * Opens the diagnose and light-effect screens from the main screen with a simulated board, feeds
 * it state frames, and checks the views and the commands sent. In both tests Phone.connect runs
 * after the screen is open and before any frame, since Board.notify drops frames until the phone
 * subscribes.
 */
package com.cn.altanor.viewpager;

import static com.cn.altanor.bluetooth.Phone.click;
import static com.cn.altanor.bluetooth.Phone.hex;
import static com.cn.altanor.bluetooth.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn.altanor.R;
import com.cn.altanor.bluetooth.Phone;
import com.cn.altanor.customeview.RoundProgress;
import com.cn.altanor.main.MainActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stub.Board;

@RunWith(RobolectricTestRunner.class)
public class DiagnoseAndLightTest {

    @Test
    public void diagnoseCountsTheFailedItems() throws Exception {
        Board board = Phone.withBoard();
        DiagnoseActivity activity = Phone.open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.diagnose);
        Phone.connect();
        RoundProgress progress = (RoundProgress) activity.findViewById(R.id.roundProgressBar);

        // 0x0A: items 1, 3 and 5 failed
        board.notify(hex("FEC70A0000EF"));
        idle();
        assertEquals(3, progress.getProgress());
        assertTrue(activity.findViewById(R.id.image_diagnose_1).isSelected());
        assertFalse(activity.findViewById(R.id.image_diagnose_2).isSelected());

        // Tapping the diagnose area sets the progress back to 0 at once; there is no idle before
        // the check.
        click(activity, R.id.rl_diagnose);
        assertEquals(0, progress.getProgress());
    }

    @Test
    public void lightEffectsSendsItsCommandsAndMirrorsTheLightBit() throws Exception {
        Board board = Phone.withBoard();
        LightEffectActivity activity = Phone.open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.light_effects);
        Phone.connect();
        SwitchButton light = (SwitchButton) activity.findViewById(R.id.light_effect);

        board.notify(hex("FEC7004000EF"));
        idle();
        assertTrue(light.isChecked());

        click(activity, R.id.mode_2);
        assertTrue(activity.findViewById(R.id.mode_2).isSelected());
        // Turning the switch off is checked after idle. The test then looks only at the last two
        // writes, the mode_2 command followed by the light command, so earlier writes are not
        // compared.
        light.performClick();
        idle();
        assertFalse(light.isChecked());
        List<String> written = board.written();
        assertEquals(Arrays.asList("FEF90209EF", "FEF5000AEF"), written.subList(written.size() - 2, written.size()));
    }
}
