/*
 * Stores and retrieves GPSInfo records in the gpsinfo table opened through DBOpenHelper. Each
 * method fetches the database handle again into the shared db field before use, because some
 * methods close it afterwards: insert, delete by location and deleteByTime close it, and the
 * others leave it open. Rows come back as GPSInfo lists or objects, or as live cursors that the
 * caller must close.
 */
package com.cn.altanor.utils.baseUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GPSInfoService {
    private DBOpenHelper dbOpenHelper;
    private SQLiteDatabase db;
    public GPSInfoService(Context context){
        dbOpenHelper = new DBOpenHelper(context);
        // Opening here runs DBOpenHelper.onCreate when the file is first created, so the table
        // exists before any query.
        db = dbOpenHelper.getWritableDatabase();
    }

    /**
     * 保存信息
     * @param gpsinfo 记录对象
     */
    public void insert(GPSInfo gpsinfo){
        ContentValues contentValues = new ContentValues();
        // Concatenating with an empty string stores a null field as the text "null".
        contentValues.put("location", ""+gpsinfo.getLocation());
        contentValues.put("timeInterval", ""+gpsinfo.getTimeInterval());
        contentValues.put("distance", ""+gpsinfo.getDistance());
        contentValues.put("time",""+gpsinfo.getTime());
        contentValues.put("topspeed",""+gpsinfo.getTopspeed());
        contentValues.put("avgspeed",""+gpsinfo.getAvgspeed());

        db = dbOpenHelper.getWritableDatabase();
        db.insert("gpsinfo", null, contentValues);
        // Closes the shared handle; every method fetches it again before use.
        db.close();
    }


    /**
     * 删除记录
     * @param gpsinfoid 记录的ID号
     */
    public void delete(Integer gpsinfoid){
        db = dbOpenHelper.getWritableDatabase();
        // The id is a bound parameter; an id with no row deletes nothing and raises no error.
        db.execSQL("delete from gpsinfo where gpsinfoid=?",new Object[]{gpsinfoid});
    }

    /**
     * 按位置删除记录
     * @param gpsinfo  记录对象
     */
    public void delete(GPSInfo gpsinfo){
        db = dbOpenHelper.getWritableDatabase();
        // Removes every row whose location equals this record's, not just one; a null location
        // matches rows stored as "null".
        db.delete("gpsinfo", "location=?", new String[]{""+gpsinfo.getLocation()});
        db.close();
    }
    /**
     * 按时间删除记录
     * @param gpsinfo  记录对象
     */
    public void deleteByTime(GPSInfo gpsinfo){
        db = dbOpenHelper.getWritableDatabase();
        // Works like the delete above but is keyed on time, so all records sharing a time string
        // are removed.
        db.delete("gpsinfo", "time=?", new String[]{""+gpsinfo.getTime()});
        db.close();
    }


    /**
     * 根据id来查找记录
     * @param id 记录的id
     * @return 记录对象
     */
    public GPSInfo find(Integer id){
        db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from gpsinfo where gpsinfoid=?", new String[]{String.valueOf(id)});
        GPSInfo gpsinfo = null;
        // When no row matches, gpsinfo stays null, and callers receive that null.
        if(cursor.moveToFirst()){
            int gpsinfoid = cursor.getInt(cursor.getColumnIndex("gpsinfoid"));
            String location = cursor.getString(cursor.getColumnIndex("location"));
            String timeInterval = cursor.getString(cursor.getColumnIndex("timeInterval"));
            String distance = cursor.getString(cursor.getColumnIndex("distance"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String topspeed = cursor.getString(cursor.getColumnIndex("topspeed"));
            String avgspeed = cursor.getString(cursor.getColumnIndex("avgspeed"));
            gpsinfo = new GPSInfo(gpsinfoid,location, timeInterval,distance,time,topspeed,avgspeed);
        }
        cursor.close();
        return gpsinfo;
    }


    /**
     * 分页获取记录
     * @return List<GPSInfo> 对象集合
     */
    public List<GPSInfo> getScrollData(int offset, int maxResult){
        List<GPSInfo> gpsinfos = new ArrayList<GPSInfo>();
        db = dbOpenHelper.getWritableDatabase();

        // SQLite reads LIMIT a,b as skip a rows and return at most b, so offset 20 and maxResult
        // 10 give the 21st to 30th rows. With no ORDER BY, the row order is not fixed.
        Cursor cursor = db.rawQuery("select * from gpsinfo limit ?,?", new String[]{String.valueOf(offset), String.valueOf(maxResult)});

        while(cursor.moveToNext()){
            int gpsinfoid = cursor.getInt(cursor.getColumnIndex("gpsinfoid"));
            String location = cursor.getString(cursor.getColumnIndex("location"));
            String timeInterval = cursor.getString(cursor.getColumnIndex("timeInterval"));
            String distance = cursor.getString(cursor.getColumnIndex("distance"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String topspeed = cursor.getString(cursor.getColumnIndex("topspeed"));
            String avgspeed = cursor.getString(cursor.getColumnIndex("avgspeed"));

            GPSInfo gpsinfo = new GPSInfo(gpsinfoid,location, timeInterval,distance,time,topspeed,avgspeed);
            gpsinfos.add(gpsinfo);
        }
        cursor.close();
        return gpsinfos;
    }

    /**
     * 用cursor的方式分页获取记录
     * @return Cursor cursor 结果集
     */
    public Cursor getCursorScrollData(int offset, int maxResult){
        db = dbOpenHelper.getWritableDatabase();
        // gpsinfoid is renamed _id, the column CursorAdapter requires, and avgspeed is not
        // selected. The cursor stays open and belongs to the caller.
        Cursor cursor = db.rawQuery("select gpsinfoid as _id,location,timeInterval,distance,time,topspeed from gpsinfo limit ?,?", new String[]{String.valueOf(offset), String.valueOf(maxResult)});

        return cursor;
    }

    public Cursor select(){
        // Returns all rows and columns through a readable handle; closing the cursor is left to
        // the caller.
        db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = db.query("gpsinfo", null, null, null, null, null, null,null);
        return cursor;

    }
}
