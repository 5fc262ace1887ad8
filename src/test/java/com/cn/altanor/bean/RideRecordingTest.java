/*
 * Drives GPSActivity through whole rides under Robolectric. Board frames set the odometer, speed
 * and battery, and simulated GPS fixes build the track. The test halts the ride clock's real-time
 * timer and posts the clock's ticks itself. setUp sets the preference "per" to true, connects the
 * board, builds MainActivity and opens the ride screen through its my_paths row, in that order.
 * Stopping a ride saves a row, which is read back through GPSInfoService, and starts
 * TrackHistoryActivity, whose figures, markers, polyline and delete flow are then checked.
 */
package com.cn.altanor.bean;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.cn.altanor.R;
import com.cn.altanor.bluetooth.Phone;
import com.cn.altanor.main.MainActivity;
import com.cn.altanor.utils.baseUtils.ChangeToHour;
import com.cn.altanor.utils.baseUtils.GPSInfoService;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.Board;

import static com.cn.altanor.bluetooth.Phone.idle;
import static com.cn.altanor.bluetooth.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a ride on GPSActivity, opened from the board settings, then its track history. */
@RunWith(RobolectricTestRunner.class)
public class RideRecordingTest {

    // Three fixes about 111 m apart, going north.
    private static final double[][] TRACK = {{48.8500, 2.3500}, {48.8510, 2.3500}, {48.8520, 2.3500}};
    // The next ride's fixes, in another town.
    private static final double[][] TRACK2 = {{52.5200, 13.4000}, {52.5210, 13.4000}};

    private Application app;
    private LocationManager locationManager;
    private Board board;
    private MainActivity main;
    private ActivityController<GPSActivity> screen;
    private GPSActivity gps;
    /**
     * Counts the fixes given so far in this test; each fix's elapsed time is 10 s times this
     * count, so fix times keep rising across rides in one test.
     */
    private int fixes;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MyPrefence.getMyPref(app).edit().putBoolean("per", true).commit();
        board = Phone.withBoard();
        // withBoard resets the shared Bluetooth service and creates the board, so it has to run
        // before connect.
        Phone.connect();
        locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = openRides();
        gps = screen.get();
    }

    /** Taps the board settings' my_paths row and builds the ride screen that it started. */
    private ActivityController<GPSActivity> openRides() {
        Phone.click(main, R.id.my_paths);
        // The intent the tap started is what GPSActivity is built with; setup takes the screen
        // through create, start and resume.
        return Robolectric.buildActivity(GPSActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void rideShowsFiguresAndStopSavesItAndOpensTrackHistory() throws Exception {
        // A fix before the ride is not part of it.
        fix(TRACK2[0]);
        // Odometer 1200 tenths is sent as hi 4 and lo 176 (4 × 256 + 176), that is 120.0 km; the
        // ride then starts and takes TRACK's three fixes.
        start(1200, TRACK);
        pauseWhileTheBoardRollsTo(1210);
        // Two ticks make the ride time 2, which the history shows as 0:00:02; speed 125 gives
        // 12.50 KMH and battery 80 gives 80%.
        rideTo(1245, 2);
        // 124.5 - 120.0 km, less the 1.0 km rolled while paused
        assertEquals("3.50 KM", text(gps, R.id.home_miles));
        assertEquals("12.50 KMH", text(gps, R.id.main_sudu_tv));
        assertEquals("80%", text(gps, R.id.main_dianliang_tv));

        // Stop both saves the ride and starts the history screen; the intent returned is the one
        // that stop started.
        Intent history = stop();
        assertEquals(TrackHistoryActivity.class.getName(), history.getComponent().getClassName());
        // select returns every saved ride, so a count of 1 shows that this one stop wrote one row.
        Cursor rows = new GPSInfoService(app).select();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The row keeps plain numbers ("3.5", "12.5", seconds "2"), while the screens show two
        // decimals and units.
        assertEquals("3.5", rows.getString(rows.getColumnIndex("distance")));
        assertEquals("12.5", rows.getString(rows.getColumnIndex("topspeed")));
        assertEquals("2", rows.getString(rows.getColumnIndex("time")));
        // The history screen gets the same JSON track that the row holds, character for character.
        assertEquals(rows.getString(rows.getColumnIndex("location")), history.getStringExtra("location"));
        JSONArray saved = new JSONArray(rows.getString(rows.getColumnIndex("location")));
        rows.close();
        // Every saved point has TRACK's longitude 2.35, so a point from the pre-ride fix at 13.4
        // would fail here.
        for (int i = 0; i < saved.length(); i++) {
            assertEquals(TRACK[0][1], saved.getJSONObject(i).getDouble("longitude"), 1e-9);
        }

        // The ride began on a Friday in July 2017: its history is dated by it, not by today.
        history.putExtra("timeInterval", "1500000000");
        TrackHistoryActivity track = Robolectric.buildActivity(TrackHistoryActivity.class, history).setup().get();
        assertEquals("3.50 KM", text(track, R.id.track_history_distance));
        assertEquals("12.50 KMH", text(track, R.id.track_top_speed));
        assertEquals("0:00:02", text(track, R.id.track_history_spent_time));
        assertEquals(ChangeToHour.changeTimeToWeek(1500000000000L), text(track, R.id.track_history_date));
        assertEquals(ChangeToHour.changeTimeToDetailDate(1500000000000L), text(track, R.id.track_history_detail_date));
    }

    @Test
    public void trackHistoryDrawsTheTrackOnceWithoutLocationAllowedAndDeletesItsRide() throws Exception {
        // The same ride as the first test, but without a pause: 120.0 to 124.5 km over two ticks.
        start(1200, TRACK);
        rideTo(1245, 2);
        // The history screen is built with fine location denied, so it has to draw from the track
        // in its intent.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<TrackHistoryActivity> history = Robolectric.buildActivity(TrackHistoryActivity.class, stop()).setup();
        idle();
        // Pause and resume after the first drawing; assertDrawn's exact count of two markers fails
        // if resuming draws the track again.
        history.pause().resume();
        TrackHistoryActivity track = history.get();
        assertDrawn(TRACK, mapOf(track.getSupportFragmentManager()));

        // Opens the delete option, then confirms in the dialog; the idle lets the delete and the
        // finish run.
        track.findViewById(R.id.activity_do_view).performClick();
        track.findViewById(R.id.delete_delete).performClick();
        track.findViewById(R.id.dialog_ok).performClick();
        idle();
        assertTrue(track.isFinishing());
        Cursor rows = new GPSInfoService(app).select();
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void aSecondRideOnTheSameScreenStartsFromZero() throws Exception {
        // First ride: start at 1200, pause while the board rolls to 1205, then ride on to 1245.
        start(1200, TRACK);
        pauseWhileTheBoardRollsTo(1205);
        rideTo(1245, 2);
        // Stopped while paused, after the board rolled on.
        Phone.click(gps, R.id.home_btn_pause);
        // 1250 is sent as hi 4 and lo 226, while the ride is paused, just before the stop.
        board(0xC3, 1250 >> 8, 1250 & 0xFF);
        stop();

        // 3000 tenths (hi 11, lo 184) starts the second ride; the button reading Pause shows that
        // the screen left the paused state of the first ride.
        start(3000, TRACK2);
        assertEquals("Pause", text(gps, R.id.home_btn_pause));
        rideTo(3010, 3);
        // (3010 − 3000) / 10 gives 1.00 km, so no distance or odometer from the first ride carries
        // over.
        assertEquals("1.00 KM", text(gps, R.id.home_miles));
        List<Polyline> lines = mapOf(gps.getSupportFragmentManager()).getPolylines();
        // The last polyline holds exactly TRACK2's two points, starting at its first, so the first
        // ride's points were not kept in it.
        List<LatLng> drawn = lines.get(lines.size() - 1).getPoints();
        assertEquals(TRACK2.length, drawn.size());
        assertAt(TRACK2[0], drawn.get(0));

        Intent history = stop();
        Cursor rows = new GPSInfoService(app).select();
        // The test takes the last row to be the second ride's.
        rows.moveToLast();
        assertEquals("1.0", rows.getString(rows.getColumnIndex("distance")));
        // Three ticks give time 3.
        assertEquals("3", rows.getString(rows.getColumnIndex("time")));
        JSONArray saved = new JSONArray(rows.getString(rows.getColumnIndex("location")));
        rows.close();
        for (int i = 0; i < saved.length(); i++) {
            assertEquals(TRACK2[0][1], saved.getJSONObject(i).getDouble("longitude"), 1e-9);
        }
        TrackHistoryActivity track = Robolectric.buildActivity(TrackHistoryActivity.class, history).setup().get();
        assertEquals("1.00 KM", text(track, R.id.track_history_distance));
        assertDrawn(TRACK2, mapOf(track.getSupportFragmentManager()));
    }

    @Test
    public void locationAllowedAtTheMapsRequestStartsTheLocationUpdates() {
        // With location denied, opening the screen makes it ask for it; the listener count taken
        // after that is the baseline.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GPSActivity asking = openRides().get();
        idle();
        int listening = shadowOf(locationManager).getLocationUpdateListeners().size();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The answer comes with request code 1 and must add exactly one location listener to the
        // baseline.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(listening + 1, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void leavingTheScreenDuringARideStopsItsClockAndTheLocationUpdates() throws Exception {
        // Starts a ride without holdClock, so its timer is still running when the screen goes
        // away.
        gps.findViewById(R.id.home_start_ride).performClick();
        // Read before destroy, so the test keeps the ride's own timer even if the field changes
        // later.
        final Timer clock = (Timer) field("locationTime");
        screen.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // Timer.schedule throws IllegalStateException on a cancelled timer, so the throw shows
        // that leaving the screen cancelled it.
        assertThrows(IllegalStateException.class, () -> clock.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    /** With the board's odometer at odometer tenths of a km, taps Start Ride and moves along the track. */
    private void start(int odometer, double[][] track) throws Exception {
        // The C3 frame carries the odometer as its high and low bytes; values above 65535 would
        // lose their high bits in board's byte casts.
        board(0xC3, odometer >> 8, odometer & 0xFF);
        gps.findViewById(R.id.home_start_ride).performClick();
        // holdClock runs after the tap, which sets the timer running, and before the fixes arrive.
        holdClock();
        for (double[] point : track) {
            fix(point);
        }
    }

    /** The phone's GPS finds itself at point. */
    private void fix(double[] point) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(point[0]);
        fix.setLongitude(point[1]);
        fix.setTime(System.currentTimeMillis());
        // Elapsed time rises 10 s per fix over the whole test: the third fix given is at 30 s.
        fix.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(10 * ++fixes));
        shadowOf(locationManager).simulateLocation(fix);
        // Idle delivers the fix on the main looper before the next step.
        idle();
    }

    /** Pause; the board rolls on to odometer; Resume. */
    private void pauseWhileTheBoardRollsTo(int odometer) throws Exception {
        Phone.click(gps, R.id.home_btn_pause);
        board(0xC3, odometer >> 8, odometer & 0xFF);
        // Tapping the same button again resumes the ride; holdClock then halts the timer that the
        // resume left running.
        gps.findViewById(R.id.home_btn_pause).performClick();
        holdClock();
    }

    /** The board reaches odometer at 12.5 km/h with 80 % battery, and the ride clock ticks. */
    private void rideTo(int odometer, int ticks) throws Exception {
        board(0xC3, odometer >> 8, odometer & 0xFF);
        // 80 is the battery percent and 125 the speed in tenths of km/h, giving 80% and 12.50 KMH.
        board(0xC9, 80, 125);
        Handler clock = (Handler) field("mHandler");
        for (int i = 0; i < ticks; i++) {
            // Message 10 on the screen's handler is one tick of the ride clock; posting them here
            // makes the ride time exact.
            clock.sendEmptyMessage(10);
        }
        // One idle runs all the queued frames and ticks before the assertions.
        idle();
    }

    private Intent stop() {
        Phone.click(gps, R.id.home_btn_stop);
        // getNextStartedActivity gives null if the stop started no screen.
        return shadowOf(gps).getNextStartedActivity();
    }

    /**
     * Stops the ride clock's timer, which ticks in real time, and drops its ticks not yet run: the
     * test gives the ticks instead.
     */
    private void holdClock() throws Exception {
        // The field is read at each call, after the tap that set the timer running.
        final Timer timer = (Timer) field("locationTime");
        final CountDownLatch held = new CountDownLatch(1);
        // Runs on the timer's thread after any tick in progress; none comes after it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                held.countDown();
            }
        }, 0);
        // Blocks the test thread until the timer thread has run the task, so no tick can be posted
        // after this point.
        held.await();
        ((Handler) field("mHandler")).removeMessages(10);
    }

    private Object field(String name) throws Exception {
        // getDeclaredField reaches the private fields declared in GPSActivity itself, not those of
        // its superclasses.
        Field field = GPSActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(gps);
    }

    /** The board notifies the frame FE cmd hi lo 00 EF. */
    private void board(int command, int hi, int lo) {
        // A six-byte frame: FE, command, hi, lo, 0, EF; each int is cut to its low 8 bits.
        board.notify(new byte[]{(byte) 0xFE, (byte) command, (byte) hi, (byte) lo, 0, (byte) 0xEF});
        idle();
    }

    static GoogleMap mapOf(android.support.v4.app.FragmentManager fragments) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // The map callback is delivered on the main looper; after idle, map[0] holds the map, or
        // null if no callback ran.
        idle();
        return map[0];
    }

    /** A green marker on the track's first fix, a red one on its last, and the line from the one to the other. */
    private static void assertDrawn(double[][] track, GoogleMap map) {
        List<Marker> markers = map.getMarkers();
        // Exactly two markers, in the order they were added: green on the first fix, then red on
        // the last.
        assertEquals(2, markers.size());
        assertAt(track[0], markers.get(0).getPosition());
        assertEquals(R.mipmap.location_green, markers.get(0).getIcon().getResourceId());
        assertAt(track[track.length - 1], markers.get(1).getPosition());
        assertEquals(R.mipmap.location_red, markers.get(1).getIcon().getResourceId());
        List<Polyline> lines = map.getPolylines();
        // Only the last polyline is checked, and only at its two ends.
        List<LatLng> points = lines.get(lines.size() - 1).getPoints();
        assertAt(track[0], points.get(0));
        assertAt(track[track.length - 1], points.get(points.size() - 1));
    }

    private static void assertAt(double[] expected, LatLng actual) {
        // 1e-9 degrees is far below the 0.001-degree steps between fixes.
        assertEquals(expected[0], actual.latitude, 1e-9);
        assertEquals(expected[1], actual.longitude, 1e-9);
    }
}
