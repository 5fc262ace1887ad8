/*
 * Formatting helpers, all static and sharing no state. Two turn a count of seconds into hours,
 * minutes and seconds, four render an epoch-millisecond timestamp as English text, and one reads
 * the device's 12 or 24 hour setting.
 */
package com.cn.altanor.utils.baseUtils;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将秒数转换为时间，形式 0:00:00
 * 或将时间戳转成英文日期、星期
 */
public class ChangeToHour {
    /**
     * Splits seconds into hours, then minutes and seconds of the remainder, with no padding: 3725
     * gives h 1 and remainder 125, so "1 h 2 m 5 s", and 59 gives "0 h 0 m 59 s".
     */
    public static String change(int i){
        //h代表小时,d代表分钟，s代表秒
        int h = 0;
        int d = 0;
        int s = 0;
        int temp = i%3600;

        //一个小时及以上的情况
        if (i>=3600){
            h = i / 3600;
            if (temp!=0){
                if (temp>=60){
                    d = temp / 60;
                    if(temp%60!=0){
                        s = temp%60;
                    }
                }else{
                    s = temp;
                }
            }
        }else{

            d = i / 60;
            if (i%60!=0){
                s = i%60;
            }
        }

        return  h+" h "+d+" m "+s+" s";

    }
    /**
     * Same split as change, but minutes and seconds are padded to two digits and hours are not:
     * 3725 gives "1:02:05", 59 gives "0:00:59" and 36000 gives "10:00:00".
     */
    public static String changeTomin(int i){
        //h代表小时,d代表分钟，s代表秒
        int h = 0;
        int d = 0;
        int s = 0;
        String dd = "00";
        String ss = "00";
        int temp = i%3600;

        //一个小时及以上的情况
        if (i>=3600){
            h = i / 3600;
            if (temp!=0){
                if (temp>=60){
                    d = temp / 60;
                    if(d<10){
                        dd = "0"+d;
                    }else{
                        dd = d+"";
                    }
                    if(temp%60!=0){
                        s = temp%60;
                        if(s<10){
                            ss = "0"+s;
                        }else{
                            ss = s+"";
                        }
                    }
                }else{
                    s = temp;
                    if(s<10){
                        ss = "0"+s;
                    }else{
                        ss = s+"";
                    }
                }
            }
        }else{
            d = i / 60;
            if(d<10){
                dd = "0"+d;
            }else{
                dd = d+"";
            }
            if (i%60!=0){
                s = i%60;
                if(s<10){
                    ss = "0"+s;
                }else{
                    ss = s+"";
                }
            }
        }

        return  h+":"+dd+":"+ss;

    }

    //将long类型的时间戳转化成日期
    public static String changeTimeToDate(Long time){
        // Gives the abbreviated English month, unpadded day and four-digit year in the default
        // time zone; a null time throws when unboxed.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy", Locale.ENGLISH);
        Date date=new Date(time);
        String str=simpleDateFormat.format(date);
        return  str;
    }
    //将long类型的时间戳转化成星期
    public static String changeTimeToWeek(Long time){
        // The pattern E yields the short English weekday name, such as Mon.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E", Locale.ENGLISH);
        Date date=new Date(time);
        String str=simpleDateFormat.format(date);
        return  str;
    }
    //将long类型的时间戳转化成日期
    public static String changeTimeToDetailDate(Long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy - HH:mm", Locale.ENGLISH);
        Date date=new Date(time);
        String str=simpleDateFormat.format(date);
        return  str;
    }
    //将long类型的时间戳转化成日期
    public static String changeTimeToDetailDate2(Long time){
        // Unlike the 24-hour variant above, hour and minute are unpadded and aa adds AM or PM, so
        // five past three in the afternoon shows as 3:5 PM.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy - h:m aa", Locale.ENGLISH);
        Date date=new Date(time);
        String str=simpleDateFormat.format(date);
        return  str;
    }
    /**
     * Returns true only when the system TIME_12_24 setting is exactly "12"; "24", any other value
     * or an unset setting (null) all give false.
     */
    public static boolean getTime_12_24(Context context) {
        String strTimeFormat = Settings.System.getString(context
                .getContentResolver(), Settings.System.TIME_12_24);
        // 先判断用户是否设置过格式
        if (strTimeFormat != null) {
            // format 24
            if ("24".equals(strTimeFormat)) {
                return false;
            }
            // format 12
            else if ("12".equals(strTimeFormat)) {
                return true;
            }
        }
        return false;
    }
}
