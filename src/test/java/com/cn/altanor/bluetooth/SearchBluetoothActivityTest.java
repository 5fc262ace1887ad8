/*
 * Checks the board search screen opened from MainActivity's add_swag row. The board is listed, and
 * a tap on its row connects the shared service and shows a code dialog. The code typed there goes
 * to the board only when it is not empty, and only the right code leads on to MainActivity. setUp
 * creates a fresh board and service before opening the screen, so each test starts disconnected.
 * enter needs the dialog that tapBoard returns.
 */
package com.cn.altanor.bluetooth;

import static com.cn.altanor.bluetooth.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.altanor.R;
import com.cn.altanor.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.Board;

@RunWith(RobolectricTestRunner.class)
public class SearchBluetoothActivityTest {

    private Board board;
    private SearchBluetoothActivity activity;

    @Before
    public void setUp() throws Exception {
        board = Phone.withBoard();
        activity = Phone.open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.add_swag);
        idle();
    }

    private View row() {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_bluetooth_recycleview);
        // The test takes position 0 to be the board's row.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    // Taps the board's row: it connects and asks for the board's code.
    private AlertDialog tapBoard() {
        row().performClick();
        idle();
        // Robolectric keeps only the latest dialog, so it is read right after the tap.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void enter(AlertDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.age_num)).setText(code);
        // confirm sends the code; idle lets the write and the board's reply run.
        dialog.findViewById(R.id.confirm).performClick();
        idle();
    }

    @Test
    public void listsTheBoardAndATapConnects() {
        assertEquals("AltaNor", ((TextView) row().findViewById(R.id.device_name)).getText().toString());
        assertFalse(row().isSelected());

        AlertDialog dialog = tapBoard();
        // The tap changes both the connected address and the row's selected state.
        assertEquals(Phone.ADDRESS, LFBluetootService.getInstent().getConnectedAddress());
        assertTrue(row().isSelected());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void rightCodeOpensMain() {
        enter(tapBoard(), "123456");
        // The code is written once, as text CODE= followed by the digits.
        assertEquals(Collections.singletonList("CODE=123456"), board.written());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCodeSendsNothingAndWrongCodeAsksAgain() {
        AlertDialog dialog = tapBoard();
        enter(dialog, "");
        // Empty input is refused on the phone, so nothing reaches the board.
        assertEquals("password can not be empty.", ShadowToast.getTextOfLatestToast());
        assertTrue(board.written().isEmpty());

        enter(dialog, "111111");
        // A wrong code shows the connect-error toast and a fresh dialog, and MainActivity is not
        // started.
        assertEquals(activity.getString(R.string.bluetooth_alert_connect_error1_message), ShadowToast.getTextOfLatestToast());
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPhoneWithoutBluetoothLeSaysSoAndCloses() {
        // BLE is turned off before a new search screen is built, so that screen sees it missing
        // while it is being created.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.click(main, R.id.add_swag);
        ActivityController<SearchBluetoothActivity> search =
                Robolectric.buildActivity(SearchBluetoothActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(activity.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(search.get().isFinishing());
        // Destroy ends the finishing screen.
        search.destroy();
    }

    @Test
    public void cancelDisconnects() {
        // Cancel disconnects the service and clears the row's selection.
        tapBoard().findViewById(R.id.cancel).performClick();
        idle();
        assertNull(LFBluetootService.getInstent().getConnectedAddress());
        assertFalse(row().isSelected());
    }
}
