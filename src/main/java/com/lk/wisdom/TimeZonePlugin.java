/*
 * Gives uniapp JavaScript the device's default time zone ID, answering "UTC" when the lookup
 * throws.
 */
package com.lk.wisdom;

import android.util.Log;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.TimeZone;

/**
 * 时区插件 - 用于获取系统时区
 */
public class TimeZonePlugin extends UniModule {
    
    /**
     * 获取系统时区
     * @return 时区ID，例如 "Asia/Shanghai"
     */
    @UniJSMethod(uiThread = false)
    public String getSystemTimeZone() {
        try {
            TimeZone tz = TimeZone.getDefault();
            return tz.getID();
        } catch (Exception e) {
            Log.e("TimeZonePlugin", "获取时区失败", e);
            // The fallback keeps the JavaScript side receiving a zone ID string instead of an
            // exception.
            return "UTC";
        }
    }
}
