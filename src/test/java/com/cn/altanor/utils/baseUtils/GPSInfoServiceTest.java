package com.cn.altanor.utils.baseUtils;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The deletes that track history (by location) and ride detail (by time) rest on. */
@RunWith(RobolectricTestRunner.class)
public class GPSInfoServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deleteByLocationRemovesEveryRowWithThatLocationOnly() {
        save("[1]", "60");
        save("[2]", "60");
        save("[1]", "90");
        GPSInfo ride = new GPSInfo();
        ride.setLocation("[1]");
        new GPSInfoService(app).delete(ride);
        assertEquals(Arrays.asList("60"), times());
    }

    @Test
    public void deleteByTimeRemovesEveryRowWithThatTimeOnly() {
        save("[1]", "60");
        save("[2]", "60");
        save("[3]", "90");
        GPSInfo ride = new GPSInfo();
        ride.setTime("60");
        new GPSInfoService(app).deletea(ride);
        assertEquals(Arrays.asList("90"), times());
    }

    private void save(String location, String time) {
        new GPSInfoService(app).insert(new GPSInfo(location, "1500000000", "1", time, "2", "3"));
    }

    private List<String> times() {
        List<String> times = new ArrayList<>();
        Cursor cursor = new GPSInfoService(app).select();
        while (cursor.moveToNext()) {
            times.add(cursor.getString(cursor.getColumnIndex("time")));
        }
        cursor.close();
        return times;
    }
}
