/*
 * Defines the string constants that name entries in the app's private SharedPreferences store,
 * plus a few fixed text values stored alongside them; MyPrefence opens the store under
 * PREFERENCES_PREFENCE_NAME. All keys share one namespace, so two constants holding the same
 * string read and write one entry. Several fields lack final, so any code can reassign them at
 * runtime, and each later read or write then uses the new string.
 */
package com.cn.altanor.utils.preferencesUtils;

public class Constants {
	/** 用户信息存储名称 */
	public static String PREFERENCES_PREFENCE_NAME = "HOVER-1";
	/** 是否已注册 */
	public static final String PREFERENCES_RIGESTED = "rigested";
	/**注册的邮箱*/
	public static final String PREFERENCES_EMAIL = "email";
	/**
	 * Separate key from PREFERENCES_OLD_PASSWORD, so the current and old password are two entries
	 * that can both be held at once.
	 */
	public static final String PREFERENCES_PASSWORD = "password";
	/**旧密码*/
	public static final String PREFERENCES_OLD_PASSWORD = "oldPassword";
	/**是否已经登录*/
	public static final String PREFERENCES_ISLOGIN = "islogin";
	/**
	 * PREFERENCES_FACEBOOK is a key; the two constants after it are the plain strings "no" and
	 * "yes", not booleans.
	 */
	public static final String PREFERENCES_FACEBOOK = "facebook";
	public static final String PREFERENCES_FACEBOOK_NO = "no";
	public static final String PREFERENCES_FACEBOOK_YES = "yes";
	
	/**是否是第一次启动app*/
	public static String PREFERENCES_FIRST_LAUNCHING = "first_launching";
	/**第一次进app*/
	public static String PREFERENCES_FIRST_IN = "first_in";
	/**
	 * Same string as PREFERENCES_FIRST_IN, so both names address one stored entry; editing only
	 * one of the two values would split it into separate entries.
	 */
	public static final String PREFERENCE_IS_FIRST_IN = "first_in";
	/**
	 * Two text values, not keys; each differs from the bare words true and false.
	 */
	public static String PREFERENCES_TRUE = "first_true";
	public static String PREFERENCES_FALSE = "first_false";
	public static String ISBACK_GPS = "isBack_gps";
	
	/** 存储中个人模式的字段*/
	public static final String PREFENCES_PERSONAL_MODE = "personal_mode";
	/** 存储中文字灯光变化模式字段*/
	public static final String PREFENCES_LIGHT_TEXT_MODE = "light_text_mode";
	/**首次安装app*/
	public static String IN_ACTIVITY = "in_activity";
	/** 用户姓名 */
	public static final String PREFERENCES_FIRST_NAME = "firstName";
	public static final String PREFERENCES_LAST_NAME = "lastName";
	/**从用户页面中获取的用户姓名*/
	public static final String PREFERENCES_GET_FIRST_NAME = "first name";
	public static final String PREFERENCES_GET_LAST_NAME = "last name";
	
	//存储的图片路径
	public static final String PREFENCES_PICTURE_PATH = "picture path";
	
	/**存储上次连接成功的设备名字*/
	public static String PREFERENCES_BLUE_NAME = "blue_name";
	
	public static final String PREFERENCES_JSON_ARRAY = "JsonArray";
	/** 版本统计存储-渠道号 */
	public static final String PREFERENCES_RETAILER = "retailer";
	/** 版本统计存储-播放记录 */
	public static final String PREFERENCES_TIME = "time";
	/** 版本统计存储-播放速度  */
	public static final String PREFERENCES_AVG_SPEED = "avg_speed";
	/** 版本统计存储-最高速度 */
	public static final String PREFERENCES_TOP_SPEED = "topSpeed";
	/** 版本统计存储-播放距离   */
	public static final String PREFERENCES_DISTANCE = "distance";
	/** 版本统计存储-上次连接的蓝牙   */
	public static final String PREFERENCES_DEVICE = "device_saved";
	/** 版本统计存储-速度和距离的单位   */
	public static final String PREFERENCES_UNIT_STATE = "unit_state";
	/** 灯光模式的存储nums&rgb */
	public static final String PREFERENCES_COLOR_LIANGDU = "color_liangdu";
	public static final String PREFERENCES_COLOR_RGB = "color_rgb";
	/**保存亮度灯光的颜色值*/
	public static final String PREFERENCES_COLOR_JIAODU1 = "jiaodu1";
	/**
	 * Numbered keys 1 to 4 plus PREFERENCES_COLOR_JIAODU, whose "color_" prefix keeps it from
	 * colliding with any numbered one.
	 */
	public static final String PREFERENCES_COLOR_JIAODU2 = "jiaodu2";
	public static final String PREFERENCES_COLOR_JIAODU3 = "jiaodu3";
	public static final String PREFERENCES_COLOR_JIAODU4= "jiaodu4";
	public static final String PREFERENCES_COLOR_JIAODU = "color_jiaodu";
	/**四种灯光RGB的颜色*/
	public static final String PREFERENCE_LIGHT_RGB1 = "light_rgb1";
	/**
	 * Numbers 1 to 4 line up with the light name keys below, one pair per light.
	 */
	public static final String PREFERENCE_LIGHT_RGB2 = "light_rgb2";
	public static final String PREFERENCE_LIGHT_RGB3 = "light_rgb3";
	public static final String PREFERENCE_LIGHT_RGB4 = "light_rgb4";
	/**四种灯光的名称*/
	public static final String PREFERENCE_LIGHT_NAME1 = "light_name1";
	public static final String PREFERENCE_LIGHT_NAME2 = "light_name2";
	public static final String PREFERENCE_LIGHT_NAME3 = "light_name3";
	public static final String PREFERENCE_LIGHT_NAME4 = "light_name4";
	
	/**省电模式的亮度灯光数量，判断点亮哪些等*/
	public static final String PREFERENCES_LIANGDU_COUNT = "liangdu_count";
	
	/**菜单里面的显示模式，本地显示*/
	public static final String PREFERENCES_MUSIC_TYPE = "music_type";
	
	/**首次连接蓝牙设备位true 没有为false*/
	public static String PREFERENCES_FIRST_CONNECT_TIME = "first_connect_time";
	
	/**判断使用何种模式*/
	public static String PREFERENCE_MODE_SELECT = "mode_select";
	/**
	 * The three mode strings listed beside PREFERENCE_MODE_SELECT; they are not final, so
	 * reassigning one changes what every later reader sees.
	 */
	public static String PREFERENCE_MODE_BEGINNER = "beginner";
	public static String PREFERENCE_MODE_INTERMEDIATE = "intermediate";
	public static String PREFERENCE_MODE_ADVANCED = "advanced";
	
	
	/**保存app标识*/
	public static String APP_IDENTIFIER = "HOVER1";
	/**
	 * Key "name" is an entry separate from the firstName and lastName keys.
	 */
	public static final String PREFERENCES_NAME = "name";
	
	/** 用户年龄 */
	public static final String PREFERENCES_AGE = "age";
	/** 日期 */
	public static final String PREFERENCES_DATE = "date";
	/** 获取传回的设备号，进行记录 */
	public static final String PREFERENCES_SERIAL_NUMBER = "serialNumber";
	public static final String PREFERENCES_TIMEINTERVAL = "timeInterval";

	/** 颜色数据 */
	public static final String PREFERENCES_COLOR_DATA = "color_data";
	
	
	
}
