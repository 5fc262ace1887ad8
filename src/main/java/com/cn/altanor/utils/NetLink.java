/*
 * Declares no members; types can implement it as a marker.
 */
package com.cn.altanor.utils;

public interface NetLink {

}
