/*
 * Lists recorded trips. Rows are read first from the local GPS store through GPSInfoService, then
 * pages fetched by Volley POST from the server's getActivity.php endpoint are appended to the same
 * list. onCreate runs initView, which loads the stored rows through showView, and then initEvent,
 * which wires the back button and the pull-to-refresh list. mList is the one row list shared by
 * both sources, and each time rows arrive a new MyListViewAdapters is built over it. Refresh
 * clears mList and reloads both sources from offset 0, while load-more sends the current row count
 * as the offset.
 */
package com.cn.altanor.bean;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.altanor.MyApplication;
import com.cn.altanor.R;
import com.cn.altanor.utils.baseUtils.GPSInfoService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, map-ready, list refresh/load-more and scroll listener; initEvent
 * registers it with the back button and the list.
 */
public class ActivitiesAcvitity extends Activity implements View.OnClickListener,OnMapReadyCallback, StickyListHeadersListView.IXListViewListener, AbsListView.OnScrollListener {

    private static final String TAG = "ActivitiesAcvitity";
    private StickyListHeadersListView mListview;
    private TextView mText_title,bag_contact;
    private ImageView mImage_back,top_action_search;
    private NetworkInfo networkInfo;
    private ConnectivityManager cm;

    Intent intent;
    private boolean isLogin;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Rebuilt over mList whenever rows arrive; it stays null until showView or a server response
     * finds at least one row.
     */
    private MyListViewAdapters myAdapter;
    /**
     * Holds stored device rows first and server rows after them; each new server page is appended
     * at the end.
     */
    private List<ActivitiesInfo.ActivitiesBean> mList;

    /**
     * Offset sent to the server as "limit". Each load-more sets it to the number of listed rows,
     * and a refresh sets it back to 0.
     */
    private int limit = 0;
    /**
     * Page size sent as "size" with every request.
     */
    private int size = 10;
    private GoogleMap mMap;
    /**
     * The base address comes from the "server" preference, with a fixed fallback, and is read once
     * when the activity object is constructed, so a changed preference only reaches activities
     * created afterwards.
     */
    String url = MyApplication.preferences.getString("server", "http://203.0.113.10") + "/JetSon/getActivity.php";
    private ActivitiesInfo.ActivitiesBean.LocationBean locationBean;
    /**
     * Each parsed activity gets a fresh list here, so rows parsed earlier keep their own point
     * lists.
     */
    private List<ActivitiesInfo.ActivitiesBean.LocationBean> locationBeanList;
    /**
     * Created on the main thread, so the delayed refresh and load-more runnables run there and may
     * touch views; handleMessage adds nothing of its own.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Cursor mCursor;
    /**
     * Source of locally stored trips; showView reads the cursor from select() and closes it.
     */
    private GPSInfoService gpsinfoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent: it creates the lists and loads the stored rows that
        // the refresh callbacks later clear and extend.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_acvitity);
        MyApplication.addActivity(this);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
        initEvent();
    }

    /**
     * 初始化控件
     */

    private void initView() {
        // Must exist before showView runs at the end of initView, because showView reads from it.
        gpsinfoService = new GPSInfoService(ActivitiesAcvitity.this);
        mText_title = (TextView) findViewById(R.id.top_action_title);
        bag_contact = (TextView) findViewById(R.id.bag_contact);
        mImage_back = (ImageView) findViewById(R.id.top_action_back);
        top_action_search = (ImageView) findViewById(R.id.top_action_search);
        top_action_search.setVisibility(View.INVISIBLE);

        mListview = (StickyListHeadersListView) findViewById(R.id.listView);

        preferences = MyApplication.preferences;
        preferencesEditor=preferences.edit();

        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The lists are created here, before showView fills them.
        mList = new ArrayList<>();
        locationBeanList = new ArrayList<>();
        showView();

    }

    private void initEvent() {
        mText_title.setText("Activities");
        mImage_back.setOnClickListener(this);
        mListview.setMyScrollListener(this);
        // A pull down calls onRefresh and a pull up calls onLoadMore, through the listener set
        // below.
        mListview.setPullRefreshEnable(true);
        mListview.setPullLoadEnable(true);
        mListview.setXListViewListener(this);
    }

    /**
     * Appends one row per stored trip to mList without clearing it first, so callers that want a
     * fresh list clear it beforehand, as onRefresh does. A null cursor skips the loop but still
     * updates the empty-state text.
     */
    private void showView() {
        mCursor = gpsinfoService.select();
        Log.d(TAG, "mCursor--"+mCursor);
        if(mCursor != null){
            while(mCursor.moveToNext()) {
                ActivitiesInfo.ActivitiesBean activities = new ActivitiesInfo.ActivitiesBean();
                activities.setTimeInterval(mCursor.getString(mCursor.getColumnIndex("timeInterval")));
                activities.setDistance(mCursor.getString(mCursor.getColumnIndex("distance")));
                activities.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
                // The stored speed columns are lowercase ("topspeed", "avgspeed"), while the
                // server response uses the key "topSpeed".
                activities.setTopSpeed(mCursor.getString(mCursor.getColumnIndex("topspeed")));
                activities.setAvgSpeed(mCursor.getString(mCursor.getColumnIndex("avgspeed")));
                Log.d(TAG, "showView_distance--"+mCursor.getString(mCursor.getColumnIndex("distance")));
                try {
                    // A trip whose location column is null gets no point list.
                    if(mCursor.getString(mCursor.getColumnIndex("location")) !=null) {
                        String locationJson = mCursor.getString(mCursor.getColumnIndex("location"));
                        Log.d(TAG, "ActivitiesAcvitity_location1--" + locationJson);
                        Log.d(TAG, "ActivitiesAcvitity_location1--" + locationJson);

                        // The column holds a JSON array of objects with longitude, latitude and
                        // altitude fields; bad JSON or a missing field throws JSONException.
                        JSONArray location = new JSONArray(locationJson);
                        locationBeanList = new ArrayList<>();
                        for (int j = 0; j < location.length(); j++) {

                            JSONObject jsonObject1 = location.getJSONObject(j);
                            String longitude = jsonObject1.getString("longitude");
                            String latitude = jsonObject1.getString("latitude");
                            String altitude = jsonObject1.getString("altitude");

                            locationBean = new ActivitiesInfo.ActivitiesBean.LocationBean();

                            locationBean.setAltitude(altitude);
                            locationBean.setLatitude(latitude);
                            locationBean.setLongitude(longitude);

                            Log.d(TAG, "locationBean--" + locationBean );
                            locationBeanList.add(locationBean);
                        }
                        activities.setLocation(locationBeanList);
                    }

                    Log.d(TAG, "activities--"+activities);
                    Log.d(TAG, "mList--"+mList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mList.add(activities);
                Log.d(TAG, "activities--"+activities);
                Log.d(TAG, "mList--"+mList);
            }
            // Closed only after every row has been read.
            mCursor.close();
        }
        // With zero rows no new adapter is built, and the empty-state text is shown instead.
        if (mList != null && !mList.equals("null") && !mList.isEmpty()) {
            myAdapter = new MyListViewAdapters(ActivitiesAcvitity.this, mList);
            myAdapter.notifyDataSetChanged();
            mListview.setAdapter(myAdapter);
            bag_contact.setVisibility(View.INVISIBLE);
        } else {
            bag_contact.setVisibility(View.VISIBLE);
            bag_contact.setText("No trip records found!");
        }
    }

    @Override
    public void onClick(View v) {
        intent = new Intent();
        // Only the back button is handled; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.top_action_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Posts the current limit and size as form fields, and on status "0" appends each returned
     * activity to mList. The response arrives later on the main thread, after onRefresh or
     * onLoadMore has already returned.
     */
    private void post() {
        // Each request keeps its own parameters.
        final Map<String, String> map = new HashMap<>();
        // Converted to strings now, so a later change to limit does not alter a request that is
        // already queued.
        map.put("limit",String.valueOf(limit));
        map.put("size",String.valueOf(size));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "s====" + s);

                try {
                    JSONObject object = new JSONObject(s);
                    // Any status other than "0" counts as failure, and its "error" string is shown
                    // as a toast; a missing status or error key throws JSONException, which is
                    // caught below.
                    if (object.getString("status").equals("0")) {
                        JSONArray jsonArray = object.getJSONArray("activities");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ActivitiesInfo.ActivitiesBean activities = new ActivitiesInfo.ActivitiesBean();
                            activities.setDistance(jsonObject.getString("distance"));
                            activities.setTimeInterval(jsonObject.getString("timeInterval"));
                            activities.setTime(jsonObject.getString("time"));
                            // Server rows set no avgSpeed, and their points carry a per-point
                            // timeInterval that stored rows lack.
                            activities.setTopSpeed(jsonObject.getString("topSpeed"));
                            // getJSONArray throws if an activity has no location array, which
                            // stops parsing the rest of this response.
                            JSONArray location = jsonObject.getJSONArray("location");
                            locationBeanList = new ArrayList<>();
                            for (int j = 0; j < location.length() ; j++) {
                                JSONObject jsonObject1 = location.getJSONObject(j);
                                String timeInterval = jsonObject1.getString("timeInterval");
                                String longitude = jsonObject1.getString("longitude");
                                String latitude = jsonObject1.getString("latitude");
                                String altitude = jsonObject1.getString("altitude");

                                locationBean = new ActivitiesInfo.ActivitiesBean.LocationBean();
                                locationBean.setAltitude(altitude);
                                locationBean.setLatitude(latitude);
                                locationBean.setTimeInterval(timeInterval);
                                locationBean.setLongitude(longitude);
                                locationBeanList.add(locationBean);
                            }

                            activities.setLocation(locationBeanList);
                            // Appended after the rows already listed, so a load-more page follows
                            // the earlier ones.
                            mList.add(activities);
                        }
                        // As in showView, the adapter needs at least one row.
                        if (!mList.isEmpty()) {
                            myAdapter = new MyListViewAdapters(ActivitiesAcvitity.this, mList);
                            myAdapter.notifyDataSetChanged();
                            mListview.setAdapter(myAdapter);
                            bag_contact.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        String error = object.getString("error");
                        Toast.makeText(ActivitiesAcvitity.this, error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("volleyerror","erro2");
            }
        }) {
            // Volley builds the body later, from this request's own map.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
       // Placed on the shared VolleySingleton queue; nothing here waits for the result.
       VolleySingleton.getVolleySingleton(this).addToRequestQueue(stringRequest);
    }
    /***
     * 地图处理
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission != PackageManager.PERMISSION_GRANTED){
            if (Build.VERSION.SDK_INT >= 23){
                // Request code 1 identifies this request in the permission-result callback; below
                // API 23 nothing is requested and the location layer stays off.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            }
            Log.d(TAG,"申请权限！--onClick");
        }else {
            // The map shows the device position and the my-location button only when fine location
            // is already granted.
            if (mMap != null) {
                Log.d(TAG,"有权限--onClick");
                checkPermission();
                mMap.setMyLocationEnabled(true);

                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                mMap.getUiSettings().setAllGesturesEnabled(true);
            }
        }

    }

    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Stops both the refresh and load-more indicators, whichever is running, and stamps the header
     * with "Just Now".
     */
    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime("Just Now");
    }

    /**
     * 重写的两个方法
     */
    @Override
    public void onRefresh() {
        // Runs 2000 ms after the pull, on the main thread through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list starts again from the stored rows and the server's first page.
                limit = 0;
                // Cleared before showView because showView only appends; without this, stored rows
                // would be listed twice.
                mList.clear();
                showView();
                // Server rows for offset 0 are appended after the stored rows when the response
                // arrives. The adapter set below is the one showView just built, or the earlier
                // one if no stored rows were found.
                post();
                mListview.setAdapter(myAdapter);
                // The indicators stop now, before the server has replied.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With 10 rows listed, the next request asks for limit 10. Stored device rows
                // count toward this offset too.
                limit = mList.size();
                // onResponse appends the new page and builds a fresh adapter; the notify below
                // runs earlier, over the rows already present.
                post();
                myAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
