/*
 * Feeds a sticky-header list of recorded drives. Each row shows one trip's distance, top speed and
 * duration, and rows are grouped under date headers. The constructor computes the group starts
 * with getLocationDate and their labels with getDate; the SectionIndexer methods and getHeaderId
 * follow the same date grouping. Tapping a row packs the trip's values, plus its track rebuilt as
 * a JSON array string by changeDataToJson and changeJsonToData, into extras under the keys
 * ActivitiesToHistory reads, and opens that screen. clear and restore empty and rebuild the
 * grouping.
 */
package com.cn.altanor.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cn.altanor.R;
import com.cn.altanor.utils.baseUtils.ChangeToHour;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义ListView的适配器
 */
public class MyListViewAdapters extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after restore
     * or notifyDataSetChanged.
     */
    private List<ActivitiesInfo.ActivitiesBean> mList;
    /**
     * Section labels, one per entry of mDate_location. Each is the raw timeInterval string of that
     * group's first trip.
     */
    private String[] mDate_list;
    private JSONObject jsonObject;
    /**
     * Index of the first trip of each date group, in ascending order and starting at 0 while the
     * list has items.
     */
    private int[] mDate_location;
    /**
     * Replaced on each row tap, so it only holds the tapped trip's points.
     */
    private JSONArray mLocationArray;

    /**
     * @param context
     * @param list    含有多个item数据的集合，包括第一次跑车信息
     */
    public MyListViewAdapters(Context context, List<ActivitiesInfo.ActivitiesBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        // The list must hold at least one trip, because getLocationDate reads element 0
        // unconditionally.
        this.mDate_location = getLocationDate();
        mDate_list = getDate();
        mLocationArray = new JSONArray();
    }

    /**
     * @return 获取头部时间布局的列表
     * 列表的大小是不同时间段的个数，列表上的字符串日期不同
     */
    private String[] getDate() {
        String[] date_list = new String[mDate_location.length];
        for (int i = 0; i < mDate_location.length; i++) {
            // Labels are the unformatted timeInterval strings, not the formatted dates used for
            // header IDs.
            date_list[i] = mList.get(mDate_location[i]).getTimeInterval();
        }
        return date_list;
    }

    /**
     * @return 获取头部时间布局出现的位置(不同时间段的第一次跑车)
     */
    private int[] getLocationDate() {
        // Compares each trip's formatted date with the date of the current group, so only
        // neighbouring trips merge. Dates A, A, B, B, C give [0, 2, 4]. Dates A, B, A give [0, 1,
        // 2], because a date that comes back after a change opens a new group.
        ArrayList<Integer> list = new ArrayList<Integer>();
        String date_string = ChangeToHour.changeTimeToDate(Long.valueOf(mList.get(0).getTimeInterval()) * 1000);
        //记录 第一次跑车的位置 
        list.add(0);
        for (int i = 1; i < mList.size(); i++) {
            String date_string1 = ChangeToHour.changeTimeToDate(Long.valueOf(mList.get(i).getTimeInterval()) * 1000);
            if (!date_string1.equals(date_string)) {
                date_string = ChangeToHour.changeTimeToDate(Long.valueOf(mList.get(i).getTimeInterval()) * 1000);
                list.add(i);
            }
        }
        int[] location = new int[list.size()];
        for (int i = 0; i < list.size(); i++)
            location[i] = list.get(i);
        return location;
    }

    /**
     * @return 返回item的数目
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * @param i 表示位置即第几个item
     * @return 返回第i个item的数据对象
     */
    @Override
    public Object getItem(int i) {
        Log.d("listadapter", "" + i);
        return mList.get(i);
    }

    /**
     * @param i 表示位置即第几个item
     * @return 返回第i个item的id
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * @param i           表示位置即第几个item
     * @param view        预设未进行初始化的item布局 将Item数据填充进布局
     * @param viewGroup ListView的父容器组
     * @return 返回填充后item视图
     * convertView为空时需要创建完整的item布局，
     * 非空时复用已有布局，只需更新其中的数据
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {//动态生成view,convertView为得到的item里面包含的布局
        // Reuses the holder stored as a recycled row's tag. The click listener is attached again
        // on every bind, so it captures the position now shown rather than the one the row first
        // held.
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.activities_listview_item, viewGroup, false);
            TextView tv_speed = (TextView) view.findViewById(R.id.listview_item_speed);
            TextView tv_distance = (TextView) view.findViewById(R.id.listview_item_distance);
            TextView tv_time = (TextView) view.findViewById(R.id.listview_item_time);
            RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            holder.tv_speed = tv_speed;
            holder.tv_distance = tv_distance;
            holder.tv_time = tv_time;
            holder.rl_item = rl_item;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (i >= 0) {
            ActivitiesInfo.ActivitiesBean activitiesBean = mList.get(i);
            String distance_result = activitiesBean.getDistance();
            Log.d("MyListViewAdapters", "distance_result==" + distance_result);
            String speed_result = activitiesBean.getTopSpeed();
            // Top speed is multiplied by 0.6213712 and by 3.6 before it is labelled MPH. A stored
            // "10" becomes 22.369 and shows as "22.4 MPH (top speed)".
            float top_speed = (float) ((Double.valueOf(speed_result) * 0.6213712) * 3.6);
            // A distance stored as the text "null" shows as zero. Any other value is shown
            // unscaled with one decimal, so "3.14" reads "3.1 Miles".
            if (!distance_result.equals("null")) {
                float total_distance = (float) (Double.valueOf(distance_result) * 1);
                holder.tv_distance.setText(String.format("%.1f", total_distance) + " Miles");
            } else {
                holder.tv_distance.setText("0.0 Miles");
            }
            holder.tv_speed.setText(String.format("%.1f", top_speed) + " MPH (top speed)");
            String time_string = activitiesBean.getTime();
            // Duration goes through ChangeToHour.change here, while the detail screen formats it
            // with changeTomin.
            String change = ChangeToHour.change(Integer.valueOf(time_string));
            holder.tv_time.setText(change);
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaa", "1111111111111111" + i);
                    switch (v.getId()) {
                        case R.id.rl_item:
                            ActivitiesInfo.ActivitiesBean activitiesBean = mList.get(i);
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivitiesToHistory.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            // These keys must match the ones read in ActivitiesToHistory.initView,
                            // where timeInterval and time are required.
                            bundle.putString("distance", activitiesBean.getDistance());
                            bundle.putString("topSpeed", activitiesBean.getTopSpeed());
                            bundle.putString("avg_speed", activitiesBean.getAvgSpeed());
                            bundle.putString("time", activitiesBean.getTime());
                            bundle.putString("timeInterval", activitiesBean.getTimeInterval());
                            List<ActivitiesInfo.ActivitiesBean.LocationBean> location = activitiesBean.getLocation();
                            Log.d("MyListViewAdapters", "location==" + location);
                            // A trip with no location list opens nothing when tapped.
                            if (location != null) {
                                //只保留当前item的轨迹点
                                mLocationArray = new JSONArray();
                                for (int i = 0; i < location.size(); i++) {
                                    ActivitiesInfo.ActivitiesBean.LocationBean locationBean = location.get(i);
                                    // Each point is parsed to double and then written back as
                                    // JSON, so the detail screen receives numbers rather than
                                    // quoted strings.
                                    double altitude = Double.valueOf(locationBean.getAltitude());
                                    double longitude = Double.valueOf(locationBean.getLongitude());
                                    double latitude = Double.valueOf(locationBean.getLatitude());
                                    jsonObject = changeDataToJson(altitude, longitude, latitude);
                                    mLocationArray.put(jsonObject);
                                }
                                String data = changeJsonToData(mLocationArray);
                                bundle.putString("JsonArray", data);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                            break;
                    }
                }
            });
        }
        return view;
    }


    /**
     * Writes the array by hand with unquoted values. One point (10.0, 2.5, 3.5) becomes
     * [{"altitude":10.0,"longitude":2.5,"latitude":3.5}]. Commas separate the elements, and the
     * closing bracket follows the last one.
     */
    public String changeJsonToData(JSONArray jsonArray) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject o = null;
            try {
                o = (JSONObject) jsonArray.get(i);
                String altitude = o.getString("altitude");
                String longitude = o.getString("longitude");
                String latitude = o.getString("latitude");
                // The closing bracket is written only with the last element, so an empty array
                // yields just "[", which the detail screen cannot parse and draws no track from.
                if (i == jsonArray.length() - 1) {
                    sb.append("{\"altitude\":" + altitude + ",\"longitude\":" + longitude + ",\"latitude\":" + latitude + "}]");
                } else {
                    sb.append("{\"altitude\":" + altitude + ",\"longitude\":" + longitude + ",\"latitude\":" + latitude + "},");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Packs one point under fixed keys. A NaN or infinite value makes put throw; that exception is
     * logged and the key is left out.
     */
    public JSONObject changeDataToJson(double altitude, double longitude, double latitude) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("altitude", altitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @return 得到不同时间片段的列表
     */
    @Override
    public Object[] getSections() {
        return mDate_list;
    }

    /**
     * @param i 表示不同时间片段的位置
     * @return 表示不同时间片段开始出现的位置
     */
    @Override
    public int getPositionForSection(int i) {
        // Out-of-range sections are clamped. With starts [0, 2, 4], section 7 maps to position 4
        // and section -1 to position 0. With no sections the result is 0.
        if (mDate_location.length == 0) {
            return 0;
        }

        if (i >= mDate_location.length) {
            i = mDate_location.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        return mDate_location[i];
    }

    /**
     * @param position 表示item position的位置
     * @return 返回不同时间片断的列表位置
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the last section whose start is at or below the position. With starts [0, 2, 4],
        // position 3 gives 1 and position 5 gives 2. With no sections it returns -1.
        for (int i = 0; i < mDate_location.length; i++) {
            if (position < mDate_location[i]) {
                return i - 1;
            }
        }
        return mDate_location.length - 1;
    }

    /**
     * 将原来的数据和表示不同时间长度的列表清空
     */
    public void clear() {
        // Replaces the list instead of emptying it, so the caller's list keeps its items and is no
        // longer linked to the adapter.
        mList = new ArrayList<ActivitiesInfo.ActivitiesBean>();
        mDate_location = new int[0];
        mDate_list = new String[0];
        notifyDataSetChanged();
    }

    /**
     * 重新初始化表示不同时间长度的列表
     */
    public void restore() {
        // Rebuilds the grouping from the current mList. Like the constructor, it needs that list
        // to hold at least one trip.
        mDate_location = getLocationDate();
        mDate_list = getDate();
        notifyDataSetChanged();
    }

    /**
     * @param position    第几个头部
     * @param convertView 原生头部（空）
     * @param parent      头父部容器
     * @return 返回头部每一组的View视图
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.activities_listview_head, parent, false);
            holder.tv_week = (TextView) convertView.findViewById(R.id.listview_item_week);
            holder.tv_date = (TextView) convertView.findViewById(R.id.listview_item_date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Looked up by item position, so the header shows the week and date of the trip at that
        // position. Any item in a group gives the same text.
        ActivitiesInfo.ActivitiesBean activitiesBean = mList.get(position);
        String timeInterval = activitiesBean.getTimeInterval();
        String date_result = ChangeToHour.changeTimeToDate(Long.valueOf(timeInterval) * 1000);
        String week_result = ChangeToHour.changeTimeToWeek(Long.valueOf(timeInterval) * 1000);
        holder.tv_week.setText(week_result);
        holder.tv_date.setText(date_result);
        return convertView;
    }

    /**
     * @param position 第几个Item的位置
     * @return 返回此Item所在头部的日期（即头部的id）
     */
    @Override
    public String getHeaderId(int position) {
        // Items with equal formatted dates share a header. This matches getLocationDate's grouping
        // only while equal dates sit next to each other.
        return ChangeToHour.changeTimeToDate(Long.valueOf(mList.get(position).getTimeInterval()) * 1000);
    }

    /**
     * Caches a row's views as its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tv_speed;
        public TextView tv_distance;
        public TextView tv_time;
        public RelativeLayout rl_item;
    }

    /**
     * 头部布局包含周数及天数
     */
    class HeaderViewHolder {
        public TextView tv_date;
        public TextView tv_week;
    }
}
