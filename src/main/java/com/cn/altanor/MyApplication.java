/*
 * Runs once per process. onCreate records the instance and opens the shared preferences, so both
 * static fields are null until it has run. Activities register through addActivity, and exit
 * finishes them in the order they were added.
 */
package com.cn.altanor;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.cn.altanor.utils.preferencesUtils.MyPrefence;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's preferences and the open activities, so exit() can close them all.
 */
public class MyApplication extends Application {

    public static SharedPreferences preferences;

    private static MyApplication instance;

    private static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = MyPrefence.getMyPref(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is cleared after the loop, not inside it, because removing during the for-each
        // would throw ConcurrentModificationException.
        activities.clear();
    }
}
