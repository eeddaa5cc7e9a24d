/*
 * Reads string resources via CommonAppContext.sInstance, set only in onCreate.
 */
package com.solvimex.common.utils;

import com.solvimex.common.CommonAppContext;

public class WordUtil {

    public static String getString(int res) {
        return CommonAppContext.sInstance.getString(res);
    }
}
