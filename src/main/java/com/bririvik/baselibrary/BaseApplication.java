/*
 * Keeps the running Application in a static field set in onCreate, so getInstance and getContext
 * work from anywhere, but only after that point.
 */
package com.bririvik.baselibrary;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
