/*
 * Shows one recorded drive picked from the history list: its date, duration, distance, top and
 * average speed, its track on a Google map, and a way to delete it. onCreate reads the unit
 * preference. initView then copies the values from the launching Intent's extras into fields, and
 * initEvent formats them into the text views. The map arrives later through getMapAsync in
 * onResume. onMapReady parses the JSON track string and feeds each point to drawTrack through the
 * shared latitude, longitude and pointList fields. Deleting goes through an action panel and a
 * confirm dialog before the record is removed and the list screen returns.
 */
package com.cn.altanor.bean;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击listview上某一条Item跳转的界面
 */
public class ActivitiesToHistory extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback{
    private static final String TAG = "ActivitiesToHistory";

    SupportMapFragment mapFragment;
    private TextView mText_detail_date;
    private TextView mText_time;
    private TextView mText_title;
    private TextView mTop_Speed;
    private TextView mAvg_Speed;
    private TextView mDistance;
    private ImageView activities_do_view;
    private LinearLayout activity_history_do;
    /**
     * Raw strings from the Intent extras. Distance and speeds may be null and then show as zero.
     * myTimeInter and myTime must be numeric, because initEvent parses them unconditionally.
     */
    private String myDistance;
    private String myTopSpeed;
    private String myAvgSpeed;
    private String myTime;
    private String myTimeInter;
    /**
     * The current track point. The track loops write it and drawTrack reads it, so each loop must
     * set both before calling drawTrack.
     */
    private Double latitude=0.0;
    private Double longitude=0.0;
    /**
     * The track as a JSON array string of objects with altitude, longitude and latitude, taken
     * from the "JsonArray" extra.
     */
    private String myLocation;
    private JSONArray jsonArray;
    private SharedPreferences preferences;
    /**
     * Unit choice read in onCreate: true shows kilometres and KMH, false shows miles and MPH.
     */
    private boolean per;
    private GoogleMap mMap;
    private GPSInfoService gpsinfoService;
    private LinearLayout ll_dialog;

    private LatLng lalng;//经纬度
    private PolylineOptions rectOptions;
    private Polyline polyline;
    /**
     * Every point drawn so far. It grows with each drawTrack call and is cleared before the track
     * is redrawn after a permission grant.
     */
    private List<LatLng> pointList;
    private TextView mButton_delete;
    private ImageView mButton_activities;
    private String share_text;
    /**
     * Factor applied to distance and speeds. onCreate sets it to 1 when per is true, so the
     * starting value only stands while per is false.
     */
    private double num=0.6213712;

    /**
     * Wires the click handlers and fills the text views from the fields initView set, so it must
     * run after initView and after per and num are chosen. The title and detail date come from
     * timeInterval times 1000, and the detail format follows the 12 or 24 hour setting. A
     * timeInterval of 0 or below leaves both empty.
     */
    private  void initEvent(){
        mButton_delete.setOnClickListener(this);
        mButton_activities.setOnClickListener(this);
        findViewById(R.id.activities_do_view).setOnClickListener(this);
        findViewById(R.id.activities_to_history_cancel).setOnClickListener(this);
        findViewById(R.id.activities_to_history_delete).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        // Long.valueOf throws on a null or non-numeric extra, which ends onCreate with an
        // exception.
        long timeInter = Long.valueOf(myTimeInter);
        if (timeInter > 0) {
            mText_title.setText(ChangeToHour.changeTimeToWeek(timeInter * 1000));
            boolean is12 = ChangeToHour.getTime_12_24(this);
            if (is12) {
                mText_detail_date.setText(ChangeToHour.changeTimeToDetailDate2(timeInter * 1000));
            } else {
                mText_detail_date.setText(ChangeToHour.changeTimeToDetailDate(timeInter * 1000));
            }
        }
        if (myDistance != null) {
            // Both branches apply num; "per" chooses the unit label. Example: "12.5" is shown as
            // "12.50 KM" or, × 0.6213712, as "7.77 Miles".
            if(per) {
                float total_distance = (float) (Double.valueOf(myDistance) * num);
                mDistance.setText(String.format("%.2f", total_distance) + " KM");
            }else{
                float total_distance = (float) (Double.valueOf(myDistance) * num);
                mDistance.setText(String.format("%.2f", total_distance) + " Miles");
            }
        } else {
            if(per) {
                mDistance.setText("0.00 KM");
            }else {
                mDistance.setText("0.00 Miles");
            }
        }
        // Speeds use the same factor and label choice. For example, a top speed of "30" reads
        // "30.00 KMH" or "18.64 MPH".
        if (myTopSpeed != null) {
            if(per) {
                float total_topSpeed = (float) (Double.valueOf(myTopSpeed) * num);
                mTop_Speed.setText(String.format("%.2f", total_topSpeed) + " KMH");
            }else{
                float total_topSpeed = (float) (Double.valueOf(myTopSpeed) * num);
                mTop_Speed.setText(String.format("%.2f", total_topSpeed) + " MPH");
            }
        } else {
            if(per) {
                mTop_Speed.setText("0.00 KMH");
            }else{
                mTop_Speed.setText("0.00 MPH");
            }
        }
        if (myAvgSpeed != null) {
            if(per) {
                float total_avgSpeed = (float) (Double.valueOf(myAvgSpeed) * num);
                mAvg_Speed.setText(String.format("%.2f", total_avgSpeed) + " KMH");
            }else {
                float total_avgSpeed = (float) (Double.valueOf(myAvgSpeed) * num);
                mAvg_Speed.setText(String.format("%.2f", total_avgSpeed) + " MPH");
            }
        } else {
            if(per) {
                mAvg_Speed.setText("0.00 KMH");
            }else {
                mAvg_Speed.setText("0.00 MPH");
            }
        }
        // Duration is parsed as an int and formatted by ChangeToHour.changeTomin. Like
        // timeInterval, a missing value throws here.
        int time = Integer.valueOf(myTime);
        mText_time.setText(ChangeToHour.changeTomin(time));
    }

    /**
     * Binds the views and copies the trip values from the Intent extras into fields. With no
     * Intent or no extras the fields stay null, and initEvent then fails on the time values.
     */
    private void initView() {
        mButton_activities = (ImageView) findViewById(R.id.activities_to_history_back);//返回按钮
        mButton_delete = (TextView) findViewById(R.id.activities_to_history_delete);
        mText_detail_date = (TextView) findViewById(R.id.activities_to_history_detail_date);//时间
        mText_time = (TextView) findViewById(R.id.activities_to_history_time);//时间
        mText_title = (TextView) findViewById(R.id.activities_to_history_date);//标题
        mTop_Speed = (TextView) findViewById(R.id.activity_top_speed);//最大速度
        mAvg_Speed = (TextView) findViewById(R.id.activity_avg_speed);//平均速度
        mDistance = (TextView) findViewById(R.id.activities_distance);//距离
        activity_history_do = (LinearLayout) findViewById(R.id.activity_history_do);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        //首选项存储
        preferences = MyApplication.preferences;
        // Created here, before any map callback can run, because drawTrack appends to it.
        pointList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                myTimeInter = extras.getString("timeInterval");
                myDistance = extras.getString("distance");
                myTopSpeed = extras.getString("topSpeed");
                myAvgSpeed = extras.getString("avg_speed");
                myTime = extras.getString("time");
                myLocation = extras.getString("JsonArray");
                Log.d(TAG, "myTimeInter==" + myTimeInter);
                Log.d(TAG, "myTime==" + myTime);
                Log.d(TAG, "myAvgSpeed==" + myAvgSpeed);
                Log.d(TAG, "myLocation==" + myLocation);
                Log.d(TAG, myTimeInter + "--" + myDistance + "--" + myTime + "--" + myLocation);
            }
        }
    }
    Intent intent;
    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.activities_to_history_back:
                finish();
                break;
            case R.id.activities_do_view://点击弹出
                activity_history_do.setVisibility(View.VISIBLE);
                break;
            case R.id.activities_to_history_delete://删除
                activity_history_do.setVisibility(View.INVISIBLE);
                ll_dialog.setVisibility(View.VISIBLE);
                break;
            case R.id.activities_to_history_cancel:
                activity_history_do.setVisibility(View.INVISIBLE);
                break;
            case R.id.dialog_cancel:
                ll_dialog.setVisibility(View.INVISIBLE);
                break;
            case R.id.dialog_ok:
                // Confirming removes the stored record, matched through a GPSInfo that carries
                // only this trip's time value. It then starts the list screen with CLEAR_TOP,
                // which also closes this screen when the list screen is already below it in the
                // task.
                ll_dialog.setVisibility(View.INVISIBLE);
                //删除数据
                 gpsinfoService = new GPSInfoService(getApplicationContext());
                GPSInfo mGps = new GPSInfo();
                mGps.setTime(myTime);
                gpsinfoService.deleteByTime(mGps);
                Intent intent = new Intent(this, ActivitiesAcvitity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_to_history);
        //使activity中的view一直处于屏幕唤醒状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The "per" flag defaults to false, so with no stored choice the values show in miles.
        per = MyPrefence.getMyPref(this).getBoolean("per",false);
        if(per) {
            num = 1;
        }else{
            num = 0.6213712;
        }
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // This is requested only until the map has come, so onMapReady and its drawing run once
        // for the same instance.
        if (mMap == null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Without fine location, the request is made with code 1, and only the track is drawn.
        // The location layer then comes on in onRequestPermissionsResult, which checks for the
        // same code. Below API 23 nothing is requested.
        if (checkPermission != PackageManager.PERMISSION_GRANTED){//permission denied
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            }
            Log.d(TAG,"申请权限！--onClick");
        }else{//有权限
            if (mMap != null) {
                Log.d(TAG,"有权限--onClick");
                checkPermission();
                mMap.setMyLocationEnabled(true);
                //设置myLocationButton在可用状态，默认也是可用
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                //启用所有手势
                mMap.getUiSettings().setAllGesturesEnabled(true);
            }
        }
        // A JSONException, such as a point missing a key, is only logged, and points drawn before
        // it stay on the map.
        try {
             jsonArray = new JSONArray(myLocation);
            for (int i = 0; i < jsonArray.length(); i++) {//循环遍历
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The shared fields are set here because drawTrack reads them instead of taking
                // arguments.
                longitude = Double.valueOf(jsonObject.getString("longitude"));//获取经度
                latitude = Double.valueOf(jsonObject.getString("latitude"));//获取纬度
                if (i == 0) {//获取第一次位置,加标记
                        LatLng lalng = new LatLng(latitude, longitude);
                        mMap.addMarker(new MarkerOptions().position(lalng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_green)));
                }else if(i == (jsonArray.length() - 1)){//获取最后一次位置,加标记
                    LatLng lalng = new LatLng(latitude, longitude);
                    mMap.addMarker(new MarkerOptions().position(lalng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_red)));
                }
                drawTrack();    //绘制轨迹
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds the current latitude and longitude to pointList, then creates a new polyline (15 pixels
     * wide, red, geodesic) whose points are set to the whole list. After the third call, for
     * example, the newest polyline spans all three points.
     */
    private void drawTrack() {//画线
        lalng = new LatLng(latitude, longitude);
        rectOptions = new PolylineOptions();
        rectOptions.add(lalng);//初始化一个点
            polyline = mMap.addPolyline(rectOptions);
            polyline.setWidth(15);
            polyline.setColor(Color.RED);
            polyline.setGeodesic(true);
        pointList.add(lalng);
            polyline.setPoints(pointList);
    }
    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG,"requestCode="+requestCode);
        // Code 1 is the request made in onMapReady, and only the first result is examined. This
        // path redraws the track without start and end markers, its points started anew.
        if (requestCode==1){
            // An empty result array is ignored. A denial is only logged, which leaves the track
            // drawn in onMapReady.
            if(grantResults.length>0){
                if (grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    if (mMap != null) {
                        checkPermission();
                        mMap.setMyLocationEnabled(true);
                        //设置myLocationButton在可用状态，默认也是可用
                        mMap.getUiSettings().setMyLocationButtonEnabled(true);
                        mMap.getUiSettings().setAllGesturesEnabled(true);
                        // Cleared so the redraw does not repeat the points added in onMapReady.
                        pointList.clear();
                        try {
                            jsonArray = new JSONArray(myLocation);
                            for (int i = 0; i < jsonArray.length(); i++) {//循环遍历
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                longitude = Double.valueOf(jsonObject.getString("longitude"));//获取经度
                                latitude = Double.valueOf(jsonObject.getString("latitude"));//获取纬度
                                drawTrack();    //绘制轨迹
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Log.d(TAG,"权限被拒绝--onRequestPermissionsResult");
                }
            }
        }
    }
}
