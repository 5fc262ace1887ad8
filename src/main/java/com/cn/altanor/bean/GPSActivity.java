/*
 * Records a ride on a map screen. Tapping start begins a one-second clock and track recording,
 * platform location updates add JSON points and draw a red polyline, and Bluetooth broadcasts
 * carrying six-byte frames update the distance, speed and percentage readouts. Pause stops the
 * clock and the 100 m track points, and board distance covered while paused is subtracted from the
 * total. Stop passes the track, distance, top speed, average speed and start time to
 * TrackHistoryActivity in a Bundle, then stores the same values through GPSInfoService and zeroes
 * the counters. The listener, the receiver and the click handler coordinate only through shared
 * fields such as isStartLocation, isResume and isStop, and timer ticks reach the UI through
 * mHandler.
 */
package com.cn.altanor.bean;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.altanor.MyApplication;
import com.cn.altanor.R;
import com.cn.altanor.main.MainActivity;
import com.cn.altanor.utils.baseUtils.ChangeToHour;
import com.cn.altanor.utils.baseUtils.GPSInfo;
import com.cn.altanor.utils.baseUtils.GPSInfoService;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map
 */

public class GPSActivity extends FragmentActivity implements View.OnClickListener,
        LocationSource.OnLocationChangedListener, GoogleMap.OnMyLocationButtonClickListener,
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationSource {

    private static String TAG = "GPSActivity";
    private LinearLayout mLin_date, mLin_ride;
    private Handler mTimerHandler;
    private TextView mTextView_start_ride, mTextView_dianliang, mTextView_sudu;
    private LatLng lalng;
    private Button mButton_stop, mButton_pause;
    private TextView mTextView_current_time, mTextView_miles;
    /**
     * Form fields for post(); rebuilt on each call and handed to Volley through the request's
     * getParams override.
     */
    Map<String, String> map;
    /**
     * location holds the track JSON text copied in turnToTrackHistory, which post() sends.
     */
    private String location, value_psw;
    /**
     * timeInterval is the ride start in whole seconds since the epoch, set in startRide; time
     * copies the elapsed seconds at stop.
     */
    private long time, timeInterval;
    /**
     * Display factor for board readings: onCreate sets it to 1 when per is true, so KM and KMH
     * labels show raw values, otherwise readings are scaled, e.g. 10.0 becomes 6.21 Miles.
     */
    private double num = 0.6213712;//1Km=0.6213712Mile
    private String email, in_gps_activity;
    private String music_type;
    private SharedPreferences preferences;
    private Set<String> siteno;
    private GoogleApiClient mGoogleApiClient;
    private NetworkInfo networkInfo;
    private LatLng startLat;
    private Bundle extras;
    /**
     * Set in turnToTrackHistory at stop; post() sends timeInterval_start, the ride start in
     * seconds.
     */
    private long timeInterval_start, timeInterval_stop;
    private int count_i;
    /**
     * distance is the step in metres between the two most recent location fixes, not the ride
     * total; avg_speed comes from board readings in the receiver.
     */
    private double distance, avg_speed;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * myConnected follows the GoogleApiClient callbacks, isConnect turns true on the first valid
     * board frame, and isCurrent is true between onStart and onPause.
     */
    private boolean myConnected, alreadyShow, onceShow, isStart, toasted, isClick = false, isConnect = false, isCurrent;
    private long time1;

    private GoogleMap mMap;
    private Location mLocation;
    private MarkerOptions markerOptions;
    private Marker marker;
    private SupportMapFragment mapFragment;
    private Polyline polyline;
    /**
     * pointList holds only the points that pass the 100 m step test and feeds the polyline; save()
     * clears it.
     */
    private List<LatLng> pointList;
    private PolylineOptions rectOptions;
    private JSONObject mLocationObject;
    /**
     * Every fix recorded during a ride, as altitude/longitude/latitude objects; serialised by
     * changeJsonToData and replaced by a new array in save().
     */
    private JSONArray mLocationArray;
    /**
     * Read once from the "per" preference; true selects kilometre labels and num = 1.
     */
    private boolean per;
    /**
     * A new Timer and task are made on each start and resume, because a cancelled java.util.Timer
     * cannot schedule further tasks.
     */
    private TimerTask locationTask;
    private Timer locationTime;
    /**
     * One-second timer started in initView and cancelled in onPause.
     */
    private Timer timer;
    private ConnectivityManager cm;
    private LocationSource.OnLocationChangedListener mListener;
    String url;

    private static final boolean D = true;


    // 最近时间间隔设置
    private static final int SET_NOTIFICATION_TIME_INTERVAL = 100;
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(6000).setFastestInterval(16).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * Board distance readings in units of the raw value divided by 10: v_start is the reading
     * before the ride, v_resume the last reading while running, v_resume1 the distance accumulated
     * during the current pause, and v_resume_sum the total over finished pauses.
     */
    double v_start = 0.0;
    double v_resume = 0.0;
    double v_resume1 = 0.0;
    double v_resume_sum = 0.0;
    double v_end = 0.0;
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private Double altitude = 0.0;
    private float mSpeed = 0;
    /**
     * Fed from two sources, location speed in km/h and board speed from 0xC9 frames; whichever is
     * higher is kept until save() resets it.
     */
    private double topSpeed;

    /**
     * Created on the main thread, so it uses that thread's Looper and the Timer threads' messages
     * update views safely on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The clock text shows current_time before it is incremented, so the first tick
                // (fired at once) shows zero; after three ticks the display shows 2 seconds and
                // current_time is 3.
                case 10:
                    // 转换为00:00:00的格式
                    mTextView_current_time.setText(ChangeToHour.changeTomin(current_time));
                    current_time++;
                    break;
                default:
                    break;
            }
        }
    };

    private LocationManager mLocationManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps);
        // The storage service is made here and made again in save() with the application context
        // before each insert.
        gpsinfoService = new GPSInfoService(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
        // Registered here and unregistered in onDestroy; the four quoted actions are matched as
        // plain strings in mReceiver.
        registerReceiver(mReceiver, filter);
        per = MyPrefence.getMyPref(this).getBoolean("per", false);
        // initView must run before the unit block at the end of this method, which writes to the
        // text views it looks up.
        initView();
        initEvent();
        //对地图进行初始化
        initMyLocation();

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady arrives later; until then mMap is null, which is why drawing and permission
        // code checks it.
        mapFragment.getMapAsync(this);

        mGoogleApiClient.connect();
        MyDatabaseHelper();
        // Chooses the unit labels and factor once; the receiver and save() use the same per flag
        // to pick labels.
        if (per) {
            num = 1;
            mTextView_sudu.setText("0.00 KMH");
            mTextView_miles.setText("0.00 KM");
        } else {
            num = 0.6213712;
            mTextView_sudu.setText("0.00 MPH");
            mTextView_miles.setText("0.00 Miles");
        }
    }

    private void MyDatabaseHelper() {
    }

    private void initView() {
        //创建一个handler用来更新ui
        mTimerHandler = new Handler();

        // Uses the application-wide preferences object rather than one obtained from this
        // activity.
        preferences = MyApplication.preferences;
        preferencesEditor = preferences.edit();
        // The set {"a"} is only the default returned when no "device_saved" key exists.
        siteno = new HashSet<>();
        siteno.add("a");
        siteno = preferences.getStringSet("device_saved", siteno);

        mLin_date = (LinearLayout) findViewById(R.id.home_lin_date);
        mTextView_start_ride = (TextView) findViewById(R.id.home_start_ride);
        mLin_ride = (LinearLayout) findViewById(R.id.main_bottom_lin);
        mButton_stop = (Button) findViewById(R.id.home_btn_stop);
        mButton_pause = (Button) findViewById(R.id.home_btn_pause);
        mTextView_current_time = (TextView) findViewById(R.id.home_current_time);
        mTextView_sudu = (TextView) findViewById(R.id.main_sudu_tv);
        mTextView_miles = (TextView) findViewById(R.id.home_miles);
        mTextView_dianliang = (TextView) findViewById(R.id.main_dianliang_tv);
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        pointList = new ArrayList<LatLng>();
        mLocationArray = new JSONArray();
        timer = new Timer();
        // Starts at once and repeats every 1000 ms, posting message 8 to mHandler while cm is
        // non-null.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (cm != null) {
                    mHandler.sendEmptyMessage(8);
                }
            }
        }, 0, 1000);
    }

    private void initEvent() {
        // All six views route to the single onClick switch, keyed by view id.
        mTextView_start_ride.setOnClickListener(this);
        mLin_ride.setOnClickListener(this);
        mButton_stop.setOnClickListener(this);
        mButton_pause.setOnClickListener(this);
        findViewById(R.id.tracking_info).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
        isCurrent = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isCurrent = false;
        // The initView timer ends here and is not started again when the activity returns.
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the Google API connection opened in onCreate.
        mGoogleApiClient.disconnect();
        // Unregister broadcast listeners
        unregisterReceiver(mReceiver);
        // The location updates and a ride's clock end with the screen.
        mLocationManager.removeUpdates(mLocationListener);
        if (locationTime != null) {
            locationTime.cancel();
        }
    }

    private void initMyLocation() {
        //1、获取位置管理器
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Create a new Google Api Client. Pass the Activity as context and
        // connection callback, as well as the LocationServices API.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        /**
         * Manipulates the map once available.
         * This callback is triggered when the map is ready to be used.
         */
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Request code 1 is shared with startRide; both results are handled in
        // onRequestPermissionsResult.
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 no runtime request is made, and without the permission the map stays
            // without its location layer.
            if (Build.VERSION.SDK_INT >= 23) {
                // 申请权限
                this.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
            Log.d(TAG, "申请权限！--onClick");
        } else {
            if (mMap != null) {
                Log.d(TAG, "有权限--onClick");
                checkPermission();
                mMap.setMyLocationEnabled(true);//为true时，地图上会出现一个定位小蓝点，并且地图会移到定位点
                mMap.getUiSettings().setMyLocationButtonEnabled(true);//为true时地图上会出现定位按钮
                mMap.getUiSettings().setAllGesturesEnabled(true);//手势：手势的平移，旋转，缩放，双击都生效
                // Location updates are registered only here and after a permission grant, so they
                // start once the map exists and access is allowed.
                getCurrentLocation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //获得当前位置
    @SuppressWarnings({"ResourceType"})
    private void getCurrentLocation() {
        // Registers the listener with each enabled provider and seeds latitude, longitude and
        // mLocation from last known fixes; with neither provider enabled nothing is registered and
        // no marker is drawn.
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetworkEnabled) {
            if (isGPSEnabled) {
                // GPS updates at most every 6000 ms or after 1 m of movement; the network provider
                // below uses 10000 ms and 1 m, and both feed the same listener.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 1, mLocationListener);
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);  //返回当前的Location的值
                if (mLocation != null) {
                    Log.d(TAG, mLocation.getLatitude() + "--gps--" + mLocation.getLongitude());
                    longitude = mLocation.getLongitude();
                    latitude = mLocation.getLatitude();
                }
            }
            // When the network provider is enabled its last known fix replaces the GPS one; if it
            // has none, mLocation becomes null and no marker is drawn, while latitude and
            // longitude keep the GPS values.
            if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 1, mLocationListener);
                checkPermission();
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (mLocation != null) {
                    Log.d(TAG, mLocation.getLatitude() + "--wifi--" + mLocation.getLongitude());
                    longitude = mLocation.getLongitude();
                    latitude = mLocation.getLatitude();
                }
            }
        }

        if (mLocation != null) {
            // Green marker for the start position; drawMarker clears the map first.
            drawMarker(mLocation, R.mipmap.location_green);
        }
    }

    //只要位置变化就记录坐标
    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // Called when a new location is found by the location provider.
                //记录开始坐标点
                startLat = new LatLng(latitude, longitude);
                Log.d(TAG, "onLocationChanged2---latitude2=" + latitude + "longitude=" + longitude);
                mLocation = location;
                latitude = mLocation.getLatitude();
                longitude = mLocation.getLongitude();
                altitude = mLocation.getAltitude();
                lalng = new LatLng(latitude, longitude);
                Log.d(TAG, "onLocationChanged2---latitude3=" + latitude + "longitude=" + longitude);
                // Metres, e.g. 0.001 degrees of longitude on the equator gives about 111.2 m,
                // which passes the 100 m test below.
                distance = getDistance(startLat, lalng);
                Log.d(TAG, "distance=" + distance);

                // Adds a point only when consecutive fixes are at least 100 m apart, a ride is
                // running and it is not paused.
                if (distance >= 100 && isStartLocation && !isResume) {
                    mLocationObject = changeDataToJson(altitude, longitude, latitude);
                    mLocationArray.put(mLocationObject);
                    Log.d(TAG, "mLocationObject=" + mLocationObject);
                    Log.d(TAG, "mLocationArray=" + mLocationArray);
                    //如果获取到新的定位点的速度比保存的记录更快，则替换之 (m/s × 3.6: km/h, as the board reports)
                    if (topSpeed < mLocation.getSpeed() * 3.6) {
                        topSpeed = mLocation.getSpeed() * 3.6;
                    }
                    //画出运动轨迹
                    rectOptions = new PolylineOptions();
                    rectOptions.add(lalng);
                    polyline = mMap.addPolyline(rectOptions);
                    polyline.setWidth(15);
                    polyline.setColor(Color.RED);
                    polyline.setGeodesic(true);
                    //每间隔100米记录一个坐标点
                    pointList.add(lalng);
                    polyline.setPoints(pointList);
                    Log.d(TAG, "speed=" + topSpeed);
                }
                // isStop is set by the stop button and consumed here by the next update: the
                // marker before it goes, and the red end marker stays on the map.
                if (isStop) {
                    if (marker != null) {
                        marker.remove();
                    }
                    drawMarker(mLocation, R.mipmap.location_red);
                    isStop = false;
                }
                // Every non-null update during a ride is appended here, including one already
                // added above, so the saved track is not limited to the 100 m points.
                if (isStartLocation) {
                    mLocationObject = changeDataToJson(altitude, longitude, latitude);
                    mLocationArray.put(mLocationObject);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    private void post() {
        // The base address comes from the "server" preference, with a fixed fallback when the key
        // is missing.
        url = MyApplication.preferences.getString("server", "http://203.0.113.10") + "/app/saveActivity.php";
        map = new HashMap<String, String>();
        map.put("email", email);
        map.put("location", location);
        // Sends fields filled by turnToTrackHistory; email is not assigned anywhere in this class,
        // so it goes out as whatever value the field holds.
        map.put("timeInterval", String.valueOf(timeInterval_start));
        map.put("distance", String.valueOf(distance));
        map.put("time", String.valueOf(time));
        map.put("topSpeed", String.valueOf(topSpeed));

        Log.d(TAG, "timeInterval--" + map.get("timeInterval").toString());
        Log.d(TAG, "distance--" + map.get("distance").toString());
        Log.d(TAG, "time--" + map.get("time").toString());
        Log.d(TAG, "topspeed--" + map.get("topSpeed").toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "s====" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A status of "0" returns to MainActivity with CLEAR_TOP and closes this
                    // screen; any other status shows the server's "error" text. A body without
                    // these keys throws JSONException, which is only printed.
                    if (jsonObject.getString("status").equals("0")) {
                        startActivity(new Intent(GPSActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else {
                        Toast.makeText(GPSActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("volleyerror", "erro2");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Stores the map's listener for the LocationSource interface; fixes here come from
        // mLocationListener instead.
        mListener = onLocationChangedListener;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void deactivate() {
        mLocationListener = null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Set only by the GoogleApiClient callbacks; connect() is called in onCreate.
        myConnected = true;
    }

    @Override
    public void onConnectionSuspended(int i) {
        myConnected = false;
    }

    @Override
    public boolean onMyLocationButtonClick() {       //定位按钮的点击事件
        // Returns true only when a fix exists, which consumes the click so the map's default
        // centring does not run; with no fix, false lets the map handle it.
        boolean myLocationButtonClickEnabled = false;
        if (mLocation != null) {
            LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            myLocationButtonClickEnabled = true;
        }
        return myLocationButtonClickEnabled;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    private void drawMarker(Location location, int pic) {
        if (mMap != null) {
            // clear() removes every marker and polyline, including the drawn track, before the new
            // marker is added at zoom 13.
            mMap.clear();
            LatLng gps = new LatLng(location.getLatitude(), location.getLongitude());
            markerOptions = new MarkerOptions()
                    .position(gps)
                    .icon(BitmapDescriptorFactory.fromResource(pic))
                    .title("Current Position");
            marker = mMap.addMarker(markerOptions);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(gps, 13));
        }
    }

    public JSONObject changeDataToJson(double altitude, double longitude, double latitude) {
        // org.json rejects NaN or infinite doubles with JSONException; the error is printed and
        // the object is returned without the remaining keys.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("altitude", altitude);
            mJsonObject.put("longitude", longitude);
            mJsonObject.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // One handler for all clickable views, dispatched on the view id.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tracking_info:
                // Opens the activities list on top of this screen; the current ride state is left
                // as is.
                startActivity(new Intent(this, ActivitiesAcvitity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;
            case R.id.home_start_ride:
                // The active network info is captured before starting, but startRide does not read
                // it.
                networkInfo = cm.getActiveNetworkInfo();
                startRide();
                break;
            case R.id.home_btn_pause:
                // isResume true means paused: this branch resumes with a fresh Timer, and the else
                // branch pauses by cancelling the clock and setting the flag the listener and
                // receiver read.
                if (isResume) {
                    isResume = false;
                    locationTime = new Timer();
                    locationTask = new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(10);
                        }
                    };
                    //开始计时
                    locationTime.schedule(locationTask, 0, 1000);
                    mButton_pause.setText(R.string.homefragment_pause);
                    mButton_pause.setBackground(getResources().getDrawable(R.mipmap.main_bottom_pause));
                } else {
                    mButton_pause.setText(R.string.homefragment_resume);
                    mButton_pause.setBackground(getResources().getDrawable(R.mipmap.main_bottom_resume));
                    locationTime.cancel();
                    // While paused the listener skips 100 m points but still appends fixes, and
                    // the receiver builds up v_resume1 instead of total distance.
                    isResume = true;
                }
                break;
            case R.id.home_btn_stop:
                // Setting isStop makes the next location update draw the end marker. The clock is
                // cancelled with any tick it has queued, any pause ended and the ride controls
                // hidden before the record is handed on and saved, so the next ride starts running
                // from zero.
                isStop = true;
                isResume = false;
                mButton_pause.setText(R.string.homefragment_pause);
                mButton_pause.setBackground(getResources().getDrawable(R.mipmap.main_bottom_pause));
                if (locationTime != null) {
                    locationTime.cancel();
                }
                if (locationTask != null) {
                    locationTask.cancel();
                }
                mHandler.removeMessages(10);
                isStartLocation = false;
                mTextView_start_ride.setVisibility(View.VISIBLE);
                mLin_ride.setVisibility(View.GONE);
                if (mMap != null) {
                    // The map is cleared before the history screen opens; the end marker is drawn
                    // by the next location update because isStop is still set.
                    mMap.clear();
                }
                checkPermission();
                turnToTrackHistory();
                break;
            default:
                break;
        }
    }


    @SuppressWarnings("MissingPermission")
    public void save() {
        // Builds one GPSInfo from the serialised track, start seconds, board distance, elapsed
        // seconds, top speed and average speed, all as strings, and inserts it.
        gpsinfoService = new GPSInfoService(getApplicationContext());
        String save_location = changeJsonToData(mLocationArray);
        Log.d(TAG, "saveLocation==" + save_location);
        Log.d(TAG, "saveLocation==" + save_location);
        Log.d(TAG, "saveLocation==" + save_location);
        // timeInterval is in seconds since the epoch, e.g. a ride started at 1,000,000,000,500 ms
        // is stored as "1000000000".
        String current_start = String.valueOf(timeInterval);
        String current_distance = String.valueOf(totalDistance);
        String current_ntime = String.valueOf(time);
        String current_topSpeed = String.valueOf(topSpeed);
        String current_avgSpeed = String.valueOf(avg_speed);
        GPSInfo activity = new GPSInfo(save_location, current_start, current_distance, current_ntime, current_topSpeed, current_avgSpeed);
        gpsinfoService.insert(activity);
        Log.d(TAG, "save_location--" + save_location);
        Log.d(TAG, "current_start--" + current_start);
        Log.d(TAG, "current_distance--" + current_distance);
        Log.d(TAG, "current_ntime--" + current_ntime);
        Log.d(TAG, "current_topSpeed--" + current_topSpeed);
        Log.d(TAG, "current_avgSpeed--" + current_avgSpeed);
        // Counters, paused distance and track are zeroed only after the record is inserted, so the
        // next ride starts from zero.
        current_time = 0;
        topSpeed = 0;
        totalDistance = 0;
        v_resume_sum = 0;
        v_resume1 = 0;
        mLocationArray = new JSONArray();
        pointList.clear();
        // Restores the zero readouts in the same units chosen in onCreate.
        if (per) {

            mTextView_miles.setText("0.00 KM");
            mTextView_sudu.setText("0.00 KMH");
        } else {

            mTextView_miles.setText("0.00 Miles");
            mTextView_sudu.setText("0.00 MPH");
        }
        mTextView_current_time.setText("0:00:00");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        Log.d(TAG, "requestCode=" + requestCode);
        // Request code 1 comes from onMapReady and startRide; a grant enables the map layer and
        // location updates but does not start a ride, so start must be tapped again.
        switch (requestCode) {
            case 1:
                // An empty result array means the request was interrupted, and nothing is done.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 处理授权结果
                        if (mMap != null) {
                            checkPermission();
                            mMap.setMyLocationEnabled(true);//为true时，地图上会出现一个定位小蓝点，并且地图会移到定位点
                            mMap.getUiSettings().setMyLocationButtonEnabled(true);//为true时地图上会出现定位按钮
                            mMap.getUiSettings().setAllGesturesEnabled(true);//手势：手势的平移，旋转，缩放，双击都生效
                            getCurrentLocation();
                        }
                    } else {
                        //权限被拒绝
                        Log.d(TAG, "权限被拒绝--onRequestPermissionsResult");
                    }
                }
                break;
        }
    }

    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        }
    }

    /**
     * 跳转到轨迹历史页面并保存本次记录
     */
    private void turnToTrackHistory() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SystemClock.sleep(1500);
            }
        };
        // These fields hold the stop values for post(): the track text, elapsed seconds and the
        // start time in seconds.
        location = changeJsonToData(mLocationArray);
        time = current_time;
        timeInterval_stop = System.currentTimeMillis();
        timeInterval_start = timeInterval;
        Intent locationIntent = new Intent();
        locationIntent.setClass(this, TrackHistoryActivity.class);
        locationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // Keys read by TrackHistoryActivity: all values are strings except "time", an int of
        // elapsed seconds.
        bundle.putString("location", changeJsonToData(mLocationArray));
        bundle.putString("distance", "" + totalDistance);
        bundle.putString("topSpeed", "" + topSpeed);
        bundle.putString("avg_speed", "" + avg_speed);
        bundle.putString("timeInterval", "" + timeInterval);
        bundle.putInt("time", current_time);
        locationIntent.putExtras(bundle);
        startActivity(locationIntent);


        // save() runs after the bundle is built because it resets current_time, topSpeed,
        // totalDistance and the track; swapping the order would hand zeros to the history screen.
        save();
    }

    @TargetApi(23)
    private void startRide() {
        // Without fine location permission the ride does not start; the request's result only sets
        // up the map.
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            this.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            Log.d(TAG, "申请权限！--onClick");
        } else {
            if (mMap != null) {
                Log.d(TAG, "有权限--onClick");
                checkPermission();
                mMap.setMyLocationEnabled(true);//为true时，地图上会出现一个定位小蓝点，并且地图会移到定位点
                mMap.getUiSettings().setMyLocationButtonEnabled(true);//为true时地图上会出现定位按钮
                mMap.getUiSettings().setAllGesturesEnabled(true);//手势：手势的平移，旋转，缩放，双击都生效
            }
            // From here the listener records fixes and the receiver treats 0xC3 readings as ride
            // distance instead of the start baseline.
            isStartLocation = true;
            mTextView_start_ride.setVisibility(View.GONE);
            mLin_ride.setVisibility(View.VISIBLE);
            mLin_date.setVisibility(View.VISIBLE);
            // Stored in seconds, divided from milliseconds; current_time is not reset here but in
            // save() at the end of the previous ride.
            timeInterval = System.currentTimeMillis() / 1000;
            locationTime = new Timer();
            locationTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(10);
                }
            };
            //开始计时
            locationTime.schedule(locationTask, 0, 1000);
        }
    }

    public String changeJsonToData(JSONArray mJsonArray) {
        // Builds the JSON text by hand from each element's string values, e.g. one point gives
        // [{"altitude":12.5,"longitude":100.1,"latitude":20.2}], and an empty array gives [].
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < mJsonArray.length(); i++) {

            try {
                JSONObject mJsonObject = (JSONObject) mJsonArray.get(i);
                String altitudeString = mJsonObject.getString("altitude");
                String longitudeString = mJsonObject.getString("longitude");
                String latitudeString = mJsonObject.getString("latitude");
                // Only the last element is written without a trailing comma.
                if (i == mJsonArray.length() - 1) {
                    stringBuilder.append("{\"altitude\":" + altitudeString + ",\"longitude\":" + longitudeString + ",\"latitude\":" + latitudeString + "}");
                } else {
                    stringBuilder.append("{\"altitude\":" + altitudeString + ",\"longitude\":" + longitudeString + ",\"latitude\":" + latitudeString + "},");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /*
     * 根据两点经纬度计算距离（米）
     */
    public double getDistance(LatLng start, LatLng end) {
        // Spherical law of cosines on a 6371 km sphere; the result is converted to metres on
        // return.
        double lat1 = (Math.PI / 180) * start.latitude;
        double lat2 = (Math.PI / 180) * end.latitude;

        double lon1 = (Math.PI / 180) * start.longitude;
        double lon2 = (Math.PI / 180) * end.longitude;

        // 地球半径
        double R = 6371;

        // 两点间距离 km，如果想要米的话，结果*1000就可以了
        double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
                * Math.cos(lat2) * Math.cos(lon2 - lon1))
                * R;
        return d * 1000;
    }


    private void showDisconnect_r() {
        // Shows an alert with the disconnect message and one OK button that only dismisses it;
        // touching outside also closes it.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setPositiveButton(getString(R.string.label_common_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        mBuilder.setTitle(getString(R.string.label_common_alert));
        mBuilder.setMessage(R.string.toast_Disconnected);
        AlertDialog mDialog = mBuilder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

    }

    private GPSInfoService gpsinfoService = null;
    private AlertDialog mCurrentDlg;
    /**
     * Elapsed running seconds, incremented by message 10 and reset to 0 only in save().
     */
    private int current_time = 0;
    /**
     * Set by the stop button and cleared by the next location update after it draws the red
     * marker.
     */
    private boolean isStop = false;


    /**
     * isStartLocation is true from startRide until stop; isResume is true while paused.
     */
    private boolean isStartLocation = false, isResume = false;
    /**
     * Ride distance from board readings, in the board's units before num is applied.
     */
    private double totalDistance = 0.0;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Defaults of 0 are used only when a frame fails the check below.
            int command = 0, valueH = 0, valueL = 0;

            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // An intent without the bond extra reads -1, matches no case and logs nothing.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDING:
                            Log.e(TAG, "BluetoothDevice bonding");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Log.e(TAG, "BluetoothDevice bonded");
                            break;
                        case BluetoothDevice.BOND_NONE:
                            Log.e(TAG, "BluetoothDevice not bonded");
                            break;
                    }
                    break;
                case "LFBluetootService.ACTION_GATT_CONNECTED":
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");
                    break;
                case "LFBluetootService.ACTION_GATT_DISCONNECTED":
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
                    break;
                case "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED":
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
                    break;
                case "LFBluetootService.ACTION_DATA_AVAILABLE":
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                    Log.i("LFBluetootService.DATA=", "LFBluetootService.ACTION_DATA_AVAILABLE");
                    byte[] rawValue = intent.getByteArrayExtra("LFBluetootService.EXTRA_DATA");
                    Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue));
                    // 数据帧：6字节，以0xFE开头，以0xEF结尾
                    if (rawValue.length == 6 && (rawValue[0] & 0xff) == 0xfe && (rawValue[5] & 0xff) == 0xef) {
                        // The first valid frame turns the start button green with white text.
                        isConnect = true;
                        mTextView_start_ride.setBackground(getResources().getDrawable(R.mipmap.main_start_ride_green));
                        mTextView_start_ride.setTextColor(getResources().getColor(R.color.white));
                        command = rawValue[1] & 0xff;
                        valueH = rawValue[2] & 0xff;
                        valueL = rawValue[3] & 0xff;

                        // Big-endian 16-bit value, e.g. high 0x01 and low 0x2C give 300, read as
                        // 30.0 after the divide by 10.
                        int value = (valueH << 8) | valueL;
                        Log.d(TAG, "command=" + command + "valueH=" + valueH + "valueL=" + valueL);
                        switch (command) {
                            case 0xC3:
                                // Before a ride each reading resets the baseline v_start; during a
                                // ride the reading is v_end.
                                if (!isStartLocation) {
                                    v_start = (float) value / 10;
                                    v_resume = v_start;
                                    Log.d(TAG, "value=start" + "-----------" + v_start);
                                } else {
                                    v_end = (float) value / 10;
                                    Log.d(TAG, "value=end" + "-----------" + v_end);
                                    // While paused, v_resume1 is distance since the last running
                                    // reading, e.g. a pause at 105.0 with the board now at 107.0
                                    // gives 2.0.
                                    if (isResume) {
                                        v_resume1 = v_end - v_resume;
                                    } else {
                                        // On the first running frame after a pause the paused
                                        // distance joins v_resume_sum; continuing the example, a
                                        // start of 100.0 and a reading of 107.5 give 107.5 - 100.0
                                        // - 2.0 = 5.5.
                                        v_resume_sum = v_resume_sum + v_resume1;
                                        v_resume1 = 0;
                                        v_resume = (float) value / 10;
                                        totalDistance = v_end - v_start - v_resume_sum;
                                        // current_time is in seconds, so ×3600 gives units per
                                        // hour, e.g. 5.5 over 1800 s is 11.0; with current_time 0
                                        // the double division yields Infinity, or NaN when
                                        // distance is also 0.
                                        avg_speed = totalDistance / current_time * 3600;
                                    }
                                    Log.d(TAG, "avg_speed" + "-----------" + avg_speed);
                                    Log.d(TAG, "v_resume_sum" + "-----------" + v_resume_sum);
                                    Log.d(TAG, "totalDistance" + "-----------" + totalDistance);
                                    // Display only, e.g. 5.5 × 0.6213712 shows "3.42 Miles";
                                    // totalDistance itself stays unconverted.
                                    if (per) {
                                        mTextView_miles.setText(String.format(Locale.CHINA, "%.2f", totalDistance * num) + " KM");
                                    } else {
                                        mTextView_miles.setText(String.format(Locale.CHINA, "%.2f", totalDistance * num) + " Miles");
                                    }
                                }
                                break;
                            case 0xC9:
                                // valueH is shown as a percentage within 0..100; valueL is capped
                                // at 200, so speed reads at most 20.0 before conversion.
                                if (valueH < 0) {
                                    valueH = 0;
                                } else if (valueH > 100) {
                                    valueH = 100;
                                }

                                if (valueL < 0) {
                                    valueL = 0;
                                } else if (valueL > 200) {
                                    valueL = 200;
                                }
                                // num_ten is used only in the log line below.
                                float num_ten = (float) (valueL * num / 10);
                                // topSpeed takes the raw board speed, e.g. valueL 150 gives 15.0,
                                // before the unit factor is applied.
                                if ((valueL / 10.0F) > topSpeed) {
                                    topSpeed = valueL / 10.0F;
                                }
                                mTextView_dianliang.setText(valueH + "%");
                                if (per) {
                                    // With miles selected, valueL 150 shows 150 × 0.6213712 / 10 =
                                    // "9.32 MPH"; this uses the default locale's format, unlike
                                    // the distance text.
                                    mTextView_sudu.setText(String.format("%.2f", valueL * num / 10) + " KMH");
                                } else {
                                    mTextView_sudu.setText(String.format("%.2f", valueL * num / 10) + " MPH");
                                }
                                Log.d(TAG, "num_ten=" + num_ten + "sudu=" + String.format("%.2f", valueL * num / 10) + "valueL=" + valueL);
                                break;
                        }


                    }
                    break;
            }
        }
    };
}
