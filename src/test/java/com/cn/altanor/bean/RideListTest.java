/*
 * Drives the ride list and ride detail screens under Robolectric, seeding rides either straight
 * into the local store or by posting them to a local test server. Helpers open the list through
 * GPSActivity and lay it out at 480 by 800 to read its row views. They also fake finger drags,
 * down for pull to refresh and up for load more, and read back the screen that a row tap started.
 */
package com.cn.altanor.bean;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cn.altanor.MyApplication;
import com.cn.altanor.R;
import com.cn.altanor.bluetooth.Phone;
import com.cn.altanor.utils.baseUtils.ChangeToHour;
import com.cn.altanor.utils.baseUtils.GPSInfo;
import com.cn.altanor.utils.baseUtils.GPSInfoService;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.RideServer;

import static com.cn.altanor.bluetooth.Phone.idle;
import static com.cn.altanor.bluetooth.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride list, opened from GPSActivity, and a ride's detail. */
@RunWith(RobolectricTestRunner.class)
public class RideListTest {

    /**
     * A two-point track and, below, a three-point one; the differing lengths let the tests tell
     * which ride's points reached a screen.
     */
    private static final String TRACK_A = "[{\"altitude\":0,\"longitude\":2.35,\"latitude\":48.85},{\"altitude\":0,\"longitude\":2.36,\"latitude\":48.86}]";
    private static final String TRACK_B = "[{\"altitude\":0,\"longitude\":13.40,\"latitude\":52.52},{\"altitude\":0,\"longitude\":13.41,\"latitude\":52.53},{\"altitude\":0,\"longitude\":13.42,\"latitude\":52.54}]";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fine location is granted before every test; the track drawing test revokes it on its
        // own.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void listGroupsSavedRidesUnderTheirDayHeaders() throws Exception {
        // Two rides three days back, at 8 and 10 o'clock, and one two days back. The same-day pair
        // shares one header, shown only on its first row, and the expected list also fixes the
        // order, with the three-day-old rides first.
        save(day(3, 8), TRACK_A, "60");
        save(day(3, 10), TRACK_B, "120");
        save(day(2, 9), TRACK_A, "180");
        assertEquals(Arrays.asList(date(day(3, 8)), null, date(day(2, 9))), headersOfRows(list()));
    }

    @Test
    public void emptyListSaysNoTripRecordsAndASwipeUpDoesNothing() throws Exception {
        ActivitiesAcvitity list = list();
        assertEquals(View.VISIBLE, list.findViewById(R.id.bag_contact).getVisibility());
        assertEquals("No trip records found!", text(list, R.id.bag_contact));
        assertTrue(headersOfRows(list).isEmpty());

        // An upward drag from 600 to 100 asks for more rides, and it must leave the list without
        // rows.
        swipe(list, 600, 100, 0);
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void rowOpensItsDetailInTheChosenUnitAndDeleteReturnsToTheList() throws Exception {
        // With "per" set to true, the detail below shows kilometres.
        MyPrefence.getMyPref(app).edit().putBoolean("per", true).commit();
        save(day(1, 8), TRACK_A, "60");
        save(day(1, 9), TRACK_B, "120");
        ActivitiesAcvitity list = list();
        // Row 1 is the ride saved at 9 o'clock, as the detail's 0:02:00 (time "120", i.e. 120
        // seconds) confirms.
        rows(list).get(1).findViewById(R.id.rl_item).performClick();
        Intent detail = started(list);
        assertEquals(ActivitiesToHistory.class.getName(), detail.getComponent().getClassName());

        ActivitiesToHistory history = Robolectric.buildActivity(ActivitiesToHistory.class, detail).setup().get();
        assertEquals("0:02:00", text(history, R.id.activities_to_history_time));
        // Distance "3.0" and top speed "19.5" are shown with two decimals and the KM unit.
        assertEquals("3.00 KM", text(history, R.id.activities_distance));
        assertEquals("19.50 KMH", text(history, R.id.activity_top_speed));
        GoogleMap map = RideRecordingTest.mapOf(history.getSupportFragmentManager());
        JSONArray track = new JSONArray(TRACK_B);
        List<Marker> markers = map.getMarkers();
        // Two markers, at the track's first and last points (index 0 and 2 of TRACK_B); the last
        // polyline holds all three points in order.
        assertEquals(2, markers.size());
        assertEquals(track.getJSONObject(0).getDouble("latitude"), markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(track.getJSONObject(2).getDouble("latitude"), markers.get(1).getPosition().latitude, 1e-9);
        List<Polyline> lines = map.getPolylines();
        List<LatLng> points = lines.get(lines.size() - 1).getPoints();
        assertEquals(track.length(), points.size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(track.getJSONObject(i).getDouble("longitude"), points.get(i).longitude, 1e-9);
        }

        // Three taps in order: activities_do_view, the delete entry, then the dialog's OK; idle
        // then lets the posted work run.
        history.findViewById(R.id.activities_do_view).performClick();
        history.findViewById(R.id.activities_to_history_delete).performClick();
        history.findViewById(R.id.dialog_ok).performClick();
        idle();
        // Deleting returns to the list screen and leaves only the 8 o'clock ride, with time "60",
        // in the store.
        assertEquals(ActivitiesAcvitity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        Cursor left = new GPSInfoService(app).select();
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("60", left.getString(left.getColumnIndex("time")));
        left.close();
    }

    @Test
    public void detailDrawsTheTrackOnceWithoutLocationAllowedAndAfterComingBack() throws Exception {
        save(day(1, 9), TRACK_B, "120");
        ActivitiesAcvitity list = list();
        // The permission is denied only after the list is open, so the detail must draw its track
        // without location access.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        rows(list).get(0).findViewById(R.id.rl_item).performClick();
        ActivityController<ActivitiesToHistory> detail = Robolectric.buildActivity(ActivitiesToHistory.class, started(list)).setup();
        idle();
        // Pausing and resuming must not add a second pair of markers: exactly 2 are expected
        // afterwards.
        detail.pause().resume();
        idle();
        GoogleMap map = RideRecordingTest.mapOf(detail.get().getSupportFragmentManager());
        assertEquals(2, map.getMarkers().size());
        List<Polyline> lines = map.getPolylines();
        assertEquals(new JSONArray(TRACK_B).length(), lines.get(lines.size() - 1).getPoints().size());
    }

    @Test
    public void oneStoreServesTheLookupsAndDeletesAfterAnInsertOrADelete() {
        GPSInfoService rides = new GPSInfoService(app);
        // The two inserts get ids 1 and 2, as find(2) returning the second ride's time "120"
        // shows.
        rides.insert(new GPSInfo(TRACK_A, "1", "3.0", "60", "19.5", "3"));
        rides.insert(new GPSInfo(TRACK_B, "2", "3.0", "120", "19.5", "3"));
        assertEquals("120", rides.find(2).getTime());
        // One ride is removed by delete and the other by deleteByTime, while delete(3) targets an
        // id that no ride has. None of these may throw, and the same instance must see each
        // change.
        rides.delete(rides.find(1));
        rides.deleteByTime(rides.find(2));
        rides.delete(3);
        Cursor left = rides.getCursorScrollData(0, 10);
        assertEquals(0, left.getCount());
        left.close();
    }

    @Test
    public void pullToRefreshListsTheServersRidesAnewAndLoadMoreAppendsTheNext() throws Exception {
        // The server's actual port is read back through port() to build the address the app is
        // pointed at.
        RideServer server = RideServer.start(0);
        try {
            String address = "http://127.0.0.1:" + server.port();
            // Set before list() so it is in place when the list screen starts.
            MyApplication.preferences.edit().putString("server", address).commit();
            ActivitiesAcvitity list = list();
            // No ride here nor on the server: the list stays empty.
            refreshAndAwaitTheAnswer(list);
            assertEquals(View.VISIBLE, list.findViewById(R.id.bag_contact).getVisibility());

            // The upload's time "600" is in seconds, so the row shows 0 h 10 m 0 s; the distance
            // "3" shows as 3.0 Miles.
            ride(address, TRACK_B, day(1, 12), "3", "600");
            swipe(list, 200, 500, 1);
            List<View> rows = rows(list);
            assertEquals(1, rows.size());
            assertEquals(View.INVISIBLE, list.findViewById(R.id.bag_contact).getVisibility());
            assertEquals("3.0 Miles", ((TextView) rows.get(0).findViewById(R.id.listview_item_distance)).getText().toString());
            assertEquals("0 h 10 m 0 s", ((TextView) rows.get(0).findViewById(R.id.listview_item_time)).getText().toString());

            // Refreshing again lists each of the server's rides once.
            ride(address, TRACK_A, day(1, 14), "2", "300");
            // rowsAfter 2 and the exact count of 2 check that the refresh replaced the rows rather
            // than adding to them.
            swipe(list, 200, 500, 2);
            assertEquals(2, rows(list).size());

            // Each load more starts after the rows listed.
            ride(address, TRACK_A, day(1, 15), "2", "420");
            // Each upward drag from 600 to 100 loads the ride uploaded just before it, bringing
            // the list to 3 and then 4 rows.
            swipe(list, 600, 100, 3);
            ride(address, TRACK_A, day(1, 16), "2", "480");
            swipe(list, 600, 100, 4);
            rows = rows(list);
            assertEquals(4, rows.size());
            // Row 1 holds the 300-second ride (5 m) and row 3 the 480-second one (8 m), so the
            // rows stand in the order the rides were uploaded.
            assertEquals("0 h 5 m 0 s", ((TextView) rows.get(1).findViewById(R.id.listview_item_time)).getText().toString());
            assertEquals("0 h 8 m 0 s", ((TextView) rows.get(3).findViewById(R.id.listview_item_time)).getText().toString());
            // Each ride keeps its own points.
            rows.get(0).findViewById(R.id.rl_item).performClick();
            // The row tap's intent carries the track as the JsonArray extra; 3 points means row 0
            // kept TRACK_B.
            assertEquals(new JSONArray(TRACK_B).length(), new JSONArray(started(list).getStringExtra("JsonArray")).length());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    /** The ride list, as the user opens it: from GPSActivity's track button. */
    private static ActivitiesAcvitity list() throws Exception {
        return Phone.open(Robolectric.buildActivity(GPSActivity.class).setup().get(), R.id.tracking_info);
    }

    /**
     * Drags a finger on the list from one height to another, lets the list's two seconds pass,
     * then waits for the server until the list has the given number of rows.
     */
    private static void swipe(ActivitiesAcvitity list, int from, int to, int rowsAfter) throws InterruptedException {
        // The drag must span a multiple of 20 pixels, because the loop stops only when y lands
        // exactly on to + step. A drag from 200 to 500 sends moves at 220, 240 ... 500, fifteen in
        // all.
        StickyListHeadersListView listView = (StickyListHeadersListView) list.findViewById(R.id.listView);
        rows(list);
        long t = SystemClock.uptimeMillis();
        int step = from < to ? 20 : -20;
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int y = from + step; y != to + step; y += step) {
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
        // Advances the simulated clock two seconds in one go, then polls for at most 10 s of wall
        // time: real sleeps let the server thread answer, and looper idling lets the main thread
        // handle that answer. With rowsAfter 0 the loop is skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        long deadline = System.currentTimeMillis() + 10000;
        while (rows(list).size() < rowsAfter && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The header or footer scrolls back, as the phone's drawing moves it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Called directly, since nothing in the test draws the view, which is what would normally
        // trigger it.
        listView.computeScroll();
    }

    /** For each ride row on screen, the date in its header, or null where it shows none. */
    private static List<String> headersOfRows(ActivitiesAcvitity list) {
        List<String> headers = new ArrayList<>();
        for (View row : rows(list)) {
            TextView date = (TextView) row.findViewById(R.id.listview_item_date);
            // A header counts only if the row has the date view and that view is shown; a hidden
            // or absent one gives null.
            headers.add(date != null && date.isShown() ? date.getText().toString() : null);
        }
        return headers;
    }

    private static List<View> rows(ActivitiesAcvitity list) {
        StickyListHeadersListView listView = (StickyListHeadersListView) list.findViewById(R.id.listView);
        // An exact 480 by 800 measure and layout make the list create child views for what fits on
        // that screen; rows further down are not returned.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            // Only children holding rl_item are rides, which skips header, footer and other list
            // children.
            if (child.findViewById(R.id.rl_item) != null) {
                rows.add(child);
            }
        }
        return rows;
    }

    /** The one screen that a tap on a row started. */
    private static Intent started(ActivitiesAcvitity list) {
        Intent started = shadowOf(list).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a second call must return null: exactly
        // one screen was started.
        assertNull(shadowOf(list).getNextStartedActivity());
        return started;
    }

    /** Pulls the list down and lets the main thread run until the server's answer has been handled. */
    private static void refreshAndAwaitTheAnswer(ActivitiesAcvitity list) throws Exception {
        // Reaches the private request queue by reflection, because with no rows to count, a
        // finished request is the only sign that the answer came.
        Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        RequestQueue requests = (RequestQueue) queue.get(VolleySingleton.getVolleySingleton(list));
        final AtomicBoolean answered = new AtomicBoolean();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answered.set(true);
            }
        };
        requests.addRequestEventListener(listener);
        try {
            swipe(list, 200, 500, 0);
            long deadline = System.currentTimeMillis() + 10000;
            while (!answered.get() && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                idle();
            }
            assertTrue(answered.get());
        } finally {
            // Removed in finally, so the listener does not stay on the shared queue after this
            // call.
            requests.removeRequestEventListener(listener);
        }
    }

    private void save(long timeInterval, String track, String time) {
        // The interval is stored as a string of seconds; distance "3.0", top speed "19.5" and "3"
        // are the same for every saved ride.
        new GPSInfoService(app).insert(new GPSInfo(track, String.valueOf(timeInterval), "3.0", time, "19.5", "3"));
    }

    /** Seconds since the epoch at the given hour, daysAgo days before today. */
    private static long day(int daysAgo, int hour) {
        // Seconds and milliseconds keep the values of the current time, so the result is exact
        // only to the minute; for example, day(3, 8) is 08:00 and some seconds, three days back.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static String date(long timeInterval) {
        return ChangeToHour.changeTimeToDate(timeInterval * 1000);
    }

    /** The rider's phone uploads a ride to the server. */
    private static void ride(String address, String track, long timeInterval, String distance, String time) throws Exception {
        // Sends the ride as form fields; top speed is fixed at "5" and the interval is sent as
        // decimal seconds.
        post(address + "/app/saveActivity.php", "email", "rider@example.com", "location", track,
                "timeInterval", String.valueOf(timeInterval), "distance", distance, "time", time, "topSpeed", "5");
    }

    private static void post(String url, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            // Arguments are name, value pairs; only the values are URL-encoded, and the first pair
            // has no leading &. An odd number of arguments runs past the end of the array.
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send a POST; getResponseCode then waits for the
        // answer, which must be 200.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
