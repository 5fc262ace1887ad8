/*
 * Collects the string constants the program refers to by name: numbered sets of four light names,
 * RGB values and jiaodu entries, ride statistics, account and profile fields, first-run markers
 * and mode words. The class has no methods and needs no instance, because every member is a public
 * static String read straight from the class. Some members are final and others are not, so any
 * code can reassign the non-final ones at run time, and every later reader then sees the new
 * value.
 */
package com.brabevex.hoverone.utils;

public class Constants {

    /**
     * Not final, so a reassignment anywhere replaces this value for every reader for the rest of
     * the process.
     */
    public static String PREFERENCES_PREFENCE_NAME = "HOVER-1";

    /**
     * Holds the same string as PREFERENCES_FIRST_IN, so wherever both are used as keys they reach
     * one shared entry.
     */
    public static final String PREFERENCE_IS_FIRST_IN = "first_in";

    /**
     * Each numbered family runs from 1 to 4, so adding a fifth light means adding a constant to
     * every numbered family.
     */
    public static final String PREFERENCE_LIGHT_NAME1 = "light_name1";
    public static final String PREFERENCE_LIGHT_NAME2 = "light_name2";
    public static final String PREFERENCE_LIGHT_NAME3 = "light_name3";
    public static final String PREFERENCE_LIGHT_NAME4 = "light_name4";

    public static final String PREFERENCE_LIGHT_RGB1 = "light_rgb1";
    public static final String PREFERENCE_LIGHT_RGB2 = "light_rgb2";
    public static final String PREFERENCE_LIGHT_RGB3 = "light_rgb3";
    public static final String PREFERENCE_LIGHT_RGB4 = "light_rgb4";

    public static final String PREFENCES_PERSONAL_MODE = "personal_mode";
    public static final String PREFENCES_LIGHT_TEXT_MODE = "light_text_mode";

    public static final String PREFERENCES_ISLOGIN = "islogin";

    public static final String PREFERENCES_JSON_ARRAY = "JsonArray";
    public static final String PREFERENCES_AVG_SPEED = "avg_speed";
    public static final String PREFERENCES_DISTANCE = "distance";
    public static final String PREFERENCES_TIME = "time";
    public static final String PREFERENCES_DATE = "date";
    public static final String PREFERENCES_TIMEINTERVAL = "timeInterval";
    public static final String PREFERENCES_TOP_SPEED = "topSpeed";
    public static final String PREFERENCES_LIANGDU_COUNT = "liangdu_count";

    public static String PREFERENCES_FIRST_IN = "first_in";
    /**
     * These two are distinct non-empty strings, so String.equals tells them apart from each other
     * and from any other stored value.
     */
    public static String PREFERENCES_TRUE = "first_true";
    public static String PREFERENCES_FALSE = "first_false";

    public static String PREFERENCES_FIRST_LAUNCHING = "first_launching";
    public static String PREFERENCES_FIRST_CONNECT_TIME = "first_connect_time";


    public static final String PREFERENCES_AGE = "age";
    public static final String PREFERENCES_FACEBOOK = "facebook";
    /**
     * Matching with equals is case-sensitive, so "Yes" or "NO" equals neither of these two values.
     */
    public static final String PREFERENCES_FACEBOOK_YES = "yes";
    public static final String PREFERENCES_FACEBOOK_NO = "no";

    /**
     * These keys contain a space and differ in spelling from PREFERENCES_FIRST_NAME ("firstName")
     * and PREFERENCES_LAST_NAME ("lastName"), so a value written under one spelling is not found
     * under the other.
     */
    public static final String PREFERENCES_GET_FIRST_NAME = "first name";
    public static final String PREFERENCES_GET_LAST_NAME = "last name";


    public static final String PREFERENCES_NAME = "name";
    public static final String PREFERENCES_FIRST_NAME = "firstName";
    public static final String PREFERENCES_LAST_NAME = "lastName";
    public static final String PREFERENCES_EMAIL = "email";
    public static final String PREFERENCES_PASSWORD = "password";
    public static final String PREFERENCES_RIGESTED = "rigested";
    public static final String PREFERENCES_OLD_PASSWORD = "oldPassword";
    public static final String PREFERENCES_SERIAL_NUMBER = "serialNumber";

    public static final String PREFENCES_PICTURE_PATH = "picture path";

    public static String ISBACK_GPS = "isBack_gps";

    public static final String PREFERENCES_DEVICE = "device_saved";


    public static String IN_ACTIVITY = "in_activity";


    public static final String  PREFERENCES_COLOR_JIAODU1 = "jiaodu1";
    public static final String  PREFERENCES_COLOR_JIAODU2 = "jiaodu2";
    public static final String  PREFERENCES_COLOR_JIAODU3 = "jiaodu3";
    public static final String  PREFERENCES_COLOR_JIAODU4= "jiaodu4";

    public static final String  PREFERENCES_COLOR_DATA = "color_data";
    public static final String  PREFERENCES_COLOR_JIAODU = "color_jiaodu";
    public static final String  PREFERENCES_COLOR_LIANGDU = "color_liangdu";

    public static final String  PREFERENCES_MUSIC_TYPE = "music_type";
    public static final String  PREFERENCES_COLOR_RGB = "color_rgb";

    public static final String PREFERENCES_RETAILER = "retailer";
    public static String PREFERENCES_BLUE_NAME = "blue_name";

    public static final String PREFERENCES_UNIT_STATE = "unit_state";

    public static String PREFERENCE_MODE_SELECT = "mode_select";
    public static String PREFERENCE_MODE_BEGINNER = "beginner";
    public static String PREFERENCE_MODE_INTERMEDIATE = "intermediate";
    public static String PREFERENCE_MODE_ADVANCED = "advanced";

    /**
     * Differs from PREFERENCES_PREFENCE_NAME ("HOVER-1") only by the hyphen, so the two are never
     * equal as strings.
     */
    public static String  APP_IDENTIFIER = "HOVER1";

}
