/*
 * Hands the application context to PublicUtil when the process starts, before any activity runs,
 * so its context-free lookups work.
 */
package com.pribevel.rootapp;

import android.app.Application;

import com.pribevel.rootapp.util.PublicUtil;

public class RootApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // PublicUtil.getAppName() and metadata(String) take no context, so they read this one.
        PublicUtil.init(this);
    }
}
