/*
 * Holds the app's own permission names as string constants, grouped under a nested permission
 * class.
 */
package com.cn.altanor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cn.altanor.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.cn.altanor.permission.MAPS_RECEIVE";
    }
}
