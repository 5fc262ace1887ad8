package com.cn.altanor.bean;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.cn.altanor.R;
import com.cn.altanor.bluetooth.Phone;
import com.cn.altanor.utils.baseUtils.ChangeToHour;
import com.cn.altanor.utils.baseUtils.GPSInfoService;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.Board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: recording a ride on GPSActivity, then its track history. */
@RunWith(RobolectricTestRunner.class)
public class RideRecordingTest {

    // Three fixes about 111 m apart, going north.
    private static final double[][] TRACK = {{48.8500, 2.3500}, {48.8510, 2.3500}, {48.8520, 2.3500}};

    private Application app;
    private LocationManager locationManager;
    private Board board;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MyPrefence.getMyPref(app).edit().putBoolean("per", true).commit();
        board = Phone.withBoard();
        Phone.connect();
        locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
    }

    @Test
    public void rideShowsFiguresAndStopSavesItAndOpensTrackHistory() throws Exception {
        GPSActivity gps = recordRide();
        assertEquals("4.50 KM", text(gps, R.id.home_miles));
        assertEquals("12.50 KMH", text(gps, R.id.main_sudu_tv));
        assertEquals("80%", text(gps, R.id.main_dianliang_tv));
        Thread.sleep(1500);
        idle();
        assertTrue(text(gps, R.id.home_current_time).matches("0:00:0[12]"));

        Intent history = stop(gps);
        assertEquals(TrackHistoryActivity.class.getName(), history.getComponent().getClassName());
        Cursor rows = new GPSInfoService(app).select();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("4.5", rows.getString(rows.getColumnIndex("distance")));
        assertEquals("12.5", rows.getString(rows.getColumnIndex("topspeed")));
        String time = rows.getString(rows.getColumnIndex("time"));
        assertTrue(Integer.valueOf(time) >= 2);
        assertEquals(rows.getString(rows.getColumnIndex("location")), history.getStringExtra("location"));
        rows.close();

        TrackHistoryActivity track = Robolectric.buildActivity(TrackHistoryActivity.class, history).setup().get();
        assertEquals("4.50 KM", text(track, R.id.track_history_distance));
        assertEquals("12.50 KMH", text(track, R.id.track_top_speed));
        assertEquals(ChangeToHour.changeTomin(Integer.valueOf(time)), text(track, R.id.track_history_spent_time));
    }

    @Test
    public void trackHistoryDrawsTheTrackAndDeletesItsRide() throws Exception {
        TrackHistoryActivity track = Robolectric.buildActivity(TrackHistoryActivity.class, stop(recordRide())).setup().get();
        GoogleMap map = mapOf((SupportMapFragment) track.getSupportFragmentManager().findFragmentById(R.id.map));
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertAt(TRACK[0], markers.get(0).getPosition());
        assertEquals(R.mipmap.location_green, markers.get(0).getIcon().getResourceId());
        assertAt(TRACK[2], markers.get(1).getPosition());
        assertEquals(R.mipmap.location_red, markers.get(1).getIcon().getResourceId());
        List<Polyline> lines = map.getPolylines();
        List<LatLng> points = lines.get(lines.size() - 1).getPoints();
        assertAt(TRACK[0], points.get(0));
        assertAt(TRACK[2], points.get(points.size() - 1));

        track.findViewById(R.id.activity_do_view).performClick();
        track.findViewById(R.id.delete_delete).performClick();
        track.findViewById(R.id.dialog_ok).performClick();
        idle();
        assertTrue(track.isFinishing());
        Cursor rows = new GPSInfoService(app).select();
        assertEquals(0, rows.getCount());
        rows.close();
    }

    /** Starts a ride with the board at 120.0 km, moves along TRACK, then the board reports 124.5 km at 12.5 km/h. */
    private GPSActivity recordRide() {
        GPSActivity gps = Robolectric.buildActivity(GPSActivity.class).setup().get();
        board(0xC3, 0x04, 0xB0);
        gps.findViewById(R.id.home_start_ride).performClick();
        idle();
        for (int i = 0; i < TRACK.length; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(TRACK[i][0]);
            fix.setLongitude(TRACK[i][1]);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(10 * (i + 1)));
            shadowOf(locationManager).simulateLocation(fix);
            idle();
        }
        board(0xC3, 0x04, 0xDD);
        board(0xC9, 80, 125);
        return gps;
    }

    private Intent stop(GPSActivity gps) {
        gps.findViewById(R.id.home_btn_stop).performClick();
        idle();
        return shadowOf(gps).getNextStartedActivity();
    }

    /** The board notifies the frame FE cmd hi lo 00 EF. */
    private void board(int command, int hi, int lo) {
        board.notify(new byte[]{(byte) 0xFE, (byte) command, (byte) hi, (byte) lo, 0, (byte) 0xEF});
        idle();
    }

    static GoogleMap mapOf(SupportMapFragment fragment) {
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        return map[0];
    }

    private static void assertAt(double[] expected, LatLng actual) {
        assertEquals(expected[0], actual.latitude, 1e-9);
        assertEquals(expected[1], actual.longitude, 1e-9);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
