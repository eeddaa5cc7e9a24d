/*
 * Provides one shared instance whose initCountDown turns a second count into countdown parts.
 */
package com.solvimex.common.utils;

import com.alibaba.fastjson.JSONObject;

public class DateCountDownUtils {

    private static final DateCountDownUtils sInstance = new DateCountDownUtils();

    public static DateCountDownUtils getInstance() {
        return sInstance;
    }

    /**
     * Splits seconds into days and two-digit hours, minutes and seconds, as JSON text.
     */
    public String initCountDown(long seconds) {
        // For 93784: day "1", hour 7384 / 3600 = "02", minute 184 / 60 = "03", second "04"; days
        // are never zero-padded.
        JSONObject obj = new JSONObject();
        obj.put("day", String.valueOf(seconds / 86400));
        obj.put("hour", String.format("%02d", seconds % 86400 / 3600));
        obj.put("minute", String.format("%02d", seconds % 3600 / 60));
        obj.put("second", String.format("%02d", seconds % 60));
        return obj.toJSONString();
    }
}
