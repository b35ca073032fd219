/*
 * Static helpers for the app's manifest data. getAppName and metadata use the context that init
 * stored, so init must have run first or they throw a NullPointerException. getIconDrawable uses
 * only the context passed to it.
 */
package com.pribevel.rootapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PublicUtil {

    private static Context context;

    /**
     * Called by the Application, so the methods below need no context of their own.
     */
    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The app's icon resource id, 0 when the manifest sets none.
     */
    public static int getIconDrawable(Context context) {
        // The parameter shadows the static field, so this reads the caller's context, not the one
        // stored by init.
        return context.getApplicationInfo().icon;
    }

    /**
     * The manifest meta-data value of key, null when missing.
     */
    public static String metadata(String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all. getString also
            // gives null for a key that is missing or that holds a non-string value.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
