package com.solvimex.common;

import android.app.Application;

/**
 * The application: keeps its context for the utils that need one.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
