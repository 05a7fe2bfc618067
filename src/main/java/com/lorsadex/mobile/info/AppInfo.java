/*
 * Reads the app's version name and label through the activity ChituSDK holds, so init or
 * chituSplashOnCreate must have set it first.
 */
package com.lorsadex.mobile.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorsadex.game.sdk.ChituSDK;

/**
 * The running app's name and version, read through ChituSDK's current activity.
 */
public class AppInfo {
    private static AppInfo instance;

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getVersionName() {
        Context context = ChituSDK.getInstance().getContext();
        try {
            // Flag 0 asks for no extra package data; an unknown package gives "" instead of an
            // exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppName() {
        Context context = ChituSDK.getInstance().getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
