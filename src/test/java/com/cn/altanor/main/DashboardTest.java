/*
 * Drives the home tab's first page with a simulated board over Bluetooth LE: each test pushes
 * frames from the board or clicks controls, then reads labels, images and the commands the board
 * received. setUp connects only after the activity is up. Board.notify drops every frame until the
 * phone has subscribed, so a frame sent before connecting would be lost.
 */
package com.cn.altanor.main;

import static com.cn.altanor.bluetooth.Phone.click;
import static com.cn.altanor.bluetooth.Phone.hex;
import static com.cn.altanor.bluetooth.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.cn.altanor.R;
import com.cn.altanor.bluetooth.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.Board;

/**
 * The dashboard, page 1 of the home tab, with the board connected.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Board board;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        board = Phone.withBoard();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.connect();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryAndSpeedInTheChosenUnits() {
        board.notify(hex("FEC9327D00EF"));
        idle();
        assertEquals("50%", text(R.id.main_power_num));
        // Robolectric's drawable shadow reports which resource the battery image was made from, so
        // the icon chosen for 50% is checked as mipmap power6.
        assertEquals(R.mipmap.power6, shadowOf(((ImageView) activity.findViewById(R.id.main_power_zero)).getDrawable()).getCreatedFromResId());
        // 12.5 km/h, shown in mph: the units unless metric is chosen
        assertEquals("7.8", text(R.id.main_mph));
    }

    @Test
    public void sendsStandbyAndLightCommandsAfterTheC7State() {
        board.notify(hex("FEC7002100EF"));
        idle();
        assertTrue(activity.findViewById(R.id.main_light).isSelected());
        assertTrue(activity.findViewById(R.id.main_standby_on).isSelected());

        click(activity, R.id.main_standby_on);
        click(activity, R.id.main_light);
        // The whole written list is compared, so connecting and the C7 frame must write nothing to
        // the board; Board.written gives frames as hex, in the order of the two clicks.
        assertEquals(Arrays.asList("FE0E000DEF", "FEF6000AEF"), board.written());
    }

    @Test
    public void ignoresFramesOfTheWrongLengthOrMarkers() {
        // Each frame differs from the one accepted in showsBatteryAndSpeedInTheChosenUnits in one
        // way: the last byte is missing, the last byte is EE, or the first byte is FD. The labels
        // must keep their starting values.
        board.notify(hex("FEC9327D00"));
        board.notify(hex("FEC9327D00EE"));
        board.notify(hex("FDC9327D00EF"));
        idle();
        assertEquals("0%", text(R.id.main_power_num));
        assertEquals("0.0", text(R.id.main_mph));
    }

    @Test
    public void aDisconnectResetsTheLabel() {
        assertEquals("Connected", text(R.id.main_connecting));
        // Board.disconnect reports the link as down; the board's callback then stops notifications
        // and clears the phone's list of connected GATT devices before passing the state change
        // on.
        board.disconnect();
        idle();
        assertEquals("Disconnect", text(R.id.main_connecting));
    }
}
