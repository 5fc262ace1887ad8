/*
 * Shows one recorded ride: the intent's extras supply the track as a JSON array of
 * latitude/longitude points, a start time in seconds, a duration, a distance and top and average
 * speeds. The stats are formatted in metric or imperial units as the stored "per" preference says,
 * and the track is drawn on a map with a green start marker and a red end marker. The order is
 * fixed: onCreate runs initView, which reads the extras, before initEvent, which formats them.
 * onResume then asks for the map, and onMapReady draws the track. An action panel and a confirm
 * dialog let the user delete the ride and leave.
 */
package com.cn.altanor.bean;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.altanor.MyApplication;
import com.cn.altanor.R;
import com.cn.altanor.utils.baseUtils.ChangeToHour;
import com.cn.altanor.utils.baseUtils.GPSInfo;
import com.cn.altanor.utils.baseUtils.GPSInfoService;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class TrackHistoryActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Log tag shared by every log call here.
     */
    private static final String TAG = "TrackHistoryActivity";
    private TextView mText_title;
    private TextView mText_detail_date;
    private TextView mText_distance;
    private TextView mText_time;
    private TextView mTop_speed;
    private TextView mAvg_speed;
    private GoogleMap mMap;
    /**
     * JSON text of the track points; it is parsed on each draw and is also the value handed to the
     * delete call.
     */
    private String location;
    private Bundle extras;
    private String topSpeed;
    private String distance;
    private String avgSpeed;
    /**
     * The draw loops write latitude and longitude just before each drawTrack call, which reads
     * them rather than taking arguments.
     */
    private boolean isLogin;
    private SharedPreferences preferences;
    private List<LatLng> pointList;
    private PolylineOptions rectOptions;
    private Polyline polyline;
    private JSONArray jsonArray;
    private double speed;
    private double num = 1.0;
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    /**
     * Seconds since the epoch, read from the "timeInterval" extra; it is multiplied by 1000
     * wherever a date is formatted.
     */
    private long timeInterval_start;
    private long timeInterval_stop;
    /**
     * Read with getInt, so it is 0 when the extra is absent, and cast to int again for display.
     */
    private long time;
    private GPSInfoService gpsinfoService;
    SupportMapFragment mapFragment;
    LinearLayout mTrack_do;
    /**
     * True shows kilometres and KMH; false converts each value by 0.6215 to miles and MPH.
     */
    private boolean per;
    LinearLayout ll_dialog;
    /**
     * Null until onMapReady runs; onResume uses it to avoid requesting the map again.
     */
    private LatLng lalng;
    Map<String, String> map;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_history);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        per = MyPrefence.getMyPref(this).getBoolean("per", false);
        // initView must run first, because it fills distance, speeds and times from the extras
        // that initEvent formats.
        initView();
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.activity_track_history_back).setOnClickListener(this);
        findViewById(R.id.activity_do_view).setOnClickListener(this);
        findViewById(R.id.delete_delete).setOnClickListener(this);
        findViewById(R.id.track_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);


        // The title and detail date are formatted from the ride's start, timeInterval_start from
        // the extras in seconds; the moment this screen opens is only logged.
        timeInterval_stop = System.currentTimeMillis();
        Log.d(TAG, timeInterval_stop + "----" + timeInterval_start);
        final String format = ChangeToHour.changeTimeToWeek(timeInterval_start * 1000);

        // Each stat is shown as "0.00" in the chosen unit when its extra is missing. Otherwise it
        // is parsed as a double, so a non-numeric string throws NumberFormatException. For
        // example, distance "8" with per false gives 8 × 0.6215 = 4.972, shown as "4.97 Miles".
        if (distance == null) {
            if (per == true) {
                mText_distance.setText("0.00 KM");
            } else {
                mText_distance.setText("0.00 Miles");
            }
        } else {
            if (per == true) {
                // Multiplying by 1 keeps the value in kilometres; only the cast to float and
                // two-decimal formatting apply.
                float total_distance = (float) (Double.valueOf(distance) * 1);
                mText_distance.setText(String.format("%.2f", total_distance) + " KM");
            } else {
                float total_distance = (float) (Double.valueOf(distance) * 0.6215);
                mText_distance.setText(String.format("%.2f", total_distance) + " Miles");
            }
        }
        // The duration text depends only on the "time" extra and does not follow the unit
        // preference.
        mText_time.setText(ChangeToHour.changeTomin((int) time));
        if (topSpeed == null) {
            if (per == true) {
                mTop_speed.setText("0.00 KMH");
            } else {
                mTop_speed.setText("0.00 MPH");
            }
        } else {
            if (per == true) {
                float total_topSpeed = (float) (Double.valueOf(topSpeed) * 1);
                mTop_speed.setText(String.format("%.2f", total_topSpeed) + " KMH");
            } else {
                float total_topSpeed = (float) (Double.valueOf(topSpeed) * 0.6215);
                mTop_speed.setText(String.format("%.2f", total_topSpeed) + " MPH");
            }
        }
        if (avgSpeed == null) {
            if (per == true) {
                mAvg_speed.setText("0.00 KMH");
            } else {
                mAvg_speed.setText("0.00 MPH");
            }
        } else {
            if (per == true) {
                float total_topSpeed = (float) (Double.valueOf(avgSpeed) * 1);
                mAvg_speed.setText(String.format("%.2f", total_topSpeed) + " KMH");
            } else {
                float total_topSpeed = (float) (Double.valueOf(avgSpeed) * 0.6215);
                mAvg_speed.setText(String.format("%.2f", total_topSpeed) + " MPH");
            }
        }


        mText_title.setText(format);

        // The system 12/24-hour setting picks which of two ChangeToHour formatters builds the
        // detail date.
        boolean is12 = ChangeToHour.getTime_12_24(this);
        if (is12) {
            String detail_date = ChangeToHour.changeTimeToDetailDate2(timeInterval_start * 1000);
            mText_detail_date.setText(detail_date);
        } else {
            String detail_date = ChangeToHour.changeTimeToDetailDate(timeInterval_start * 1000);
            mText_detail_date.setText(detail_date);
        }
    }

    private void initView() {
        mText_title = (TextView) findViewById(R.id.track_history_date);
        mText_detail_date = (TextView) findViewById(R.id.track_history_detail_date);
        mText_distance = (TextView) findViewById(R.id.track_history_distance);
        mText_time = (TextView) findViewById(R.id.track_history_spent_time);
        mTop_speed = (TextView) findViewById(R.id.track_top_speed);
        mAvg_speed = (TextView) findViewById(R.id.track_avg_speed);
        mTrack_do = (LinearLayout) findViewById(R.id.track_do);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);


        // Reads a shared preferences object from the application class; it is not used again in
        // the code here.
        preferences = MyApplication.preferences;
        // Starts empty; drawTrack appends to it, so the points accumulate across the whole drawing
        // loop.
        pointList = new ArrayList<LatLng>();


        Intent intent = getIntent();
        // Without extras, every field keeps its default: null strings give the "0.00" texts, and
        // the start time stays 0.
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                location = extras.getString("location");
                // The two-argument getString returns "0" when the key is missing, so Long.valueOf
                // sees a number; a non-numeric value would throw NumberFormatException.
                timeInterval_start = Long.valueOf(extras.getString("timeInterval", "0"));
                time = extras.getInt("time");
                distance = extras.getString("distance");
                topSpeed = extras.getString("topSpeed");
                avgSpeed = extras.getString("avg_speed");
            }
        }
        Log.d(TAG, "location===" + location);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //获取地图的操作
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        //异步; only until the map has come, so that onMapReady draws the track once
        if (mMap == null) {
            // The fragment answers through onMapReady on this activity, which is registered as the
            // callback.
            mapFragment.getMapAsync(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_track_history_back:
                // CLEAR_TOP brings back an existing GPSActivity and drops the screens above it,
                // and finish closes this one as well.
                startActivity(new Intent(this, GPSActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case R.id.activity_do_view:
                // Opens the action panel; its delete and cancel buttons hide it again.
                mTrack_do.setVisibility(View.VISIBLE);


                break;

            case R.id.track_cancel:
                mTrack_do.setVisibility(View.INVISIBLE);
                break;
            case R.id.delete_delete:
                mTrack_do.setVisibility(View.INVISIBLE);
                // Delete does not act at once: it swaps the panel for the confirm dialog, whose OK
                // button removes the record.
                ll_dialog.setVisibility(View.VISIBLE);
                break;
            case R.id.dialog_ok:
                ll_dialog.setVisibility(View.INVISIBLE);
                gpsinfoService = new GPSInfoService(getApplicationContext());
                // Only the location string is set on the GPSInfo handed to delete; the activity
                // then closes without waiting for any result.
                GPSInfo gpsinfo = new GPSInfo();
                gpsinfo.setLocation(location);
                gpsinfoService.delete(gpsinfo);
                finish();
                break;
            case R.id.dialog_cancel:
                ll_dialog.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Two captures happen at different times. The window's drawing cache is returned at once,
     * while the map image arrives later through the snapshot callback and is written to disk by
     * saveBitmap.
     */
    private Bitmap takeScreenShot() {
        View mview = getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        mview.setDrawingCacheEnabled(true);
        mview.buildDrawingCache();
        Bitmap bitmap2 = mview.getDrawingCache();
        mview.destroyDrawingCache();

        // 地图截图并保存
        mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                saveBitmap(bitmap);
            }
        });
        return bitmap2;

    }


    public void saveBitmap(Bitmap bitmap) {
        //并保存图片
        Log.e(TAG, "保存图片");
        // One fixed file is reused, so each capture overwrites the last. The parent folders are
        // created only when the file does not yet exist.
        File f = new File("/storage/emulated/0/ImageSelector/Pictures/", "hover-1_jietu.jpeg");
        if (f.exists()) {
            f.delete();
        } else {
            f.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            //压缩的方法   PNG 指定格式   100表示质量
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
            Log.d(TAG, "mmmmmm--------lo" + "/storage/emulated/0/ImageSelector/Pictures/hover-1_jietu.jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // 当地图加载完成后回调此方法 ->onMapReady()

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The track drawing below runs whether or not permission is granted; only the blue-dot
        // location layer depends on it.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // This request code must match "case 1" in onRequestPermissionsResult, which turns on the
        // location layer once permission is granted.
        final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
        // 请求地图权限
        int checkPermission = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        // Without fine location, only the recorded track is drawn. Below API 23 no request is
        // made.
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            Log.d(TAG, "申请权限！--onClick");
        } else if (mMap != null) {
            Log.d(TAG, "有权限--onClick");
            // 检查权限
            checkPermission();
            // 设置地图UI
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setAllGesturesEnabled(true);
        }

        // 画轨迹
        try {
            jsonArray = new JSONArray(location);
            // Each point feeds drawTrack, so the line grows one point at a time. With one point,
            // only the green marker is placed, because the i==0 branch wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                longitude = Double.valueOf(jsonObject.getString("longitude"));
                latitude = Double.valueOf(jsonObject.getString("latitude"));
                if(i==0){
                    LatLng latLng = new LatLng(latitude, longitude);
                    mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_green)));
                }else if(i==jsonArray.length()-1){
                    LatLng latLng = new LatLng(latitude, longitude);
                    mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_red)));
                }
                // Called for every point, not only for the marked ends, so the line passes through
                // all of them.
                drawTrack();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 画轨迹
    private void drawTrack() {
        // Every call adds a new Polyline and then sets its points to the whole list so far. A
        // track of n points therefore leaves n stacked lines, the last one covering all points.
        lalng = new LatLng(latitude, longitude);
        rectOptions = new PolylineOptions();
        rectOptions.add(lalng);
        polyline = mMap.addPolyline(rectOptions);
        polyline.setWidth(15);
        polyline.setColor(Color.RED);
        // Geodesic lines follow the Earth's curvature between points instead of straight screen
        // segments.
        polyline.setGeodesic(true);// 设置为大地线条
        // 增量
        pointList.add(lalng);
        // 设置点
        polyline.setPoints(pointList);
    }

    // 权限
    public void checkPermission() {
        // 若未获得权限
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "requestCode=" + requestCode);
        switch (requestCode) {
            case 1:
                // The grant array can be empty when the request dialog is interrupted, so it is
                // checked before index 0 is read.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 有权限
                        if (mMap != null) {
                            // 设置地图UI
                            checkPermission();
                            mMap.setMyLocationEnabled(true);

                            mMap.getUiSettings().setMyLocationButtonEnabled(true);
                            mMap.getUiSettings().setAllGesturesEnabled(true);
                            try {
                                jsonArray = new JSONArray(location);
                                // This redraw adds only the line, without the start and end
                                // markers placed in onMapReady, and starts its points anew.
                                pointList.clear();
                                // The same parsing as in onMapReady; a bad point stops the loop
                                // through JSONException, leaving the points read so far drawn.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    longitude = Double.valueOf(jsonObject.getString("longitude"));
                                    latitude = Double.valueOf(jsonObject.getString("latitude"));
                                    drawTrack();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // 拒绝权限
                        Log.d(TAG, "权限被拒绝--onRequestPermissionsResult");
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are handled; the call only passes through to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
