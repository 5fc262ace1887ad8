package com.cn.altanor.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.Board;

/**
 * The phone of the Bluetooth tests: Robolectric with Bluetooth LE, GPS on, location allowed, and
 * the board stand-in in range.
 */
public class Phone {

    public static final String ADDRESS = "00:11:22:33:44:55";

    public static Board withBoard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Each test has a new application: the shared service is made anew from it.
        Field instent = LFBluetootService.class.getDeclaredField("instent");
        instent.setAccessible(true);
        instent.set(null, null);
        return new Board(app, "AltaNor", ADDRESS, "123456");
    }

    /** Connects to the board; the service keeps its code, as the search screen leaves it once the user typed it. */
    public static void connect() {
        LFBluetootService.getInstent().connect(ADDRESS);
        LFBluetootService.getInstent().password = "123456";
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view, as the user does, and builds the screen that the tap started from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity activity, int id) throws ClassNotFoundException {
        click(activity, id);
        Intent started = shadowOf(activity).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    public static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
