/*
 * Gives the game one entry point. Each chitu call goes straight to the ChituSDK singleton, so the
 * Activity arguments of login, logout, pay, report and exit are not used. Lifecycle calls go
 * through onActivityEvent, which forwards them to the channel's activity callback or only logs
 * them when none is set. The splash calls keep its activity and application so that meta-data and
 * app info can be read before init. chituInitSDK must still run before any other call reaches the
 * channel.
 */
package com.lorsadex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorsadex.game.sdk.ChituActivityCallback;
import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.game.sdk.connect.ChituSDKCallBack;
import com.lorsadex.mobile.utils.permission.PermissionUtil;

/**
 * The game-facing facade: every call goes to ChituSDK, which hands it to the channel or to the
 * channel's activity callback.
 */
public class ChituPlatform {
    private static ChituPlatform instance;

    public static ChituPlatform getInstance() {
        if (instance == null) {
            instance = new ChituPlatform();
        }
        return instance;
    }

    public void chituInitSDK(Activity activity, Bundle savedInstanceState, ChituSDKCallBack callBack) {
        // Until this has run and the channel reaches StateInited, login, logout, pay, report and
        // exit are only logged.
        ChituSDK.getInstance().init(activity, savedInstanceState, callBack);
    }

    public void chituLogin(Activity activity) {
        ChituSDK.getInstance().login();
    }

    public void chituLogout(Activity activity) {
        ChituSDK.getInstance().logout();
    }

    public void chituPay(Activity activity, ChituPayParams params) {
        ChituSDK.getInstance().pay(params);
    }

    public void chituSubmitExtendData(Activity activity, ChituUserExtraData data) {
        ChituSDK.getInstance().submitExtraData(data);
    }

    public void chituExit(Activity activity) {
        ChituSDK.getInstance().exit();
    }

    /** Keeps the splash and its application, which the startup requests read before init. */
    public void chituSplashOnCreate(Activity activity) {
        // Sets context and application without init, so getMetaData and AppInfo work from here,
        // while game calls still stop at the init check.
        ChituSDK.getInstance().setContext(activity);
        ChituSDK.getInstance().setApplication(activity.getApplication());
    }

    public void chituSplashOnResume(Activity activity) {
        // The splash's resume takes the same path as a game activity's, so the channel sees it as
        // an ordinary onResume.
        chituOnResume();
    }

    public void chituSplashNewIntent(Intent intent) {
        chituOnNewIntent(intent);
    }

    public void chituOnStart() {
        // The method reference runs only if a callback is registered; otherwise just the event
        // name is logged.
        ChituSDK.getInstance().onActivityEvent("onStart", ChituActivityCallback::onStart);
    }

    public void chituOnRestart() {
        ChituSDK.getInstance().onActivityEvent("onRestart", ChituActivityCallback::onRestart);
    }

    public void chituOnResume() {
        ChituSDK.getInstance().onActivityEvent("onResume", ChituActivityCallback::onResume);
    }

    public void chituOnPause() {
        ChituSDK.getInstance().onActivityEvent("onPause", ChituActivityCallback::onPause);
    }

    public void chituOnStop() {
        ChituSDK.getInstance().onActivityEvent("onStop", ChituActivityCallback::onStop);
    }

    public void chituOnDestroy() {
        ChituSDK.getInstance().onActivityEvent("onDestroy", ChituActivityCallback::onDestroy);
    }

    public void chituOnNewIntent(Intent intent) {
        ChituSDK.getInstance().onActivityEvent("onNewIntent", callback -> callback.onNewIntent(intent));
    }

    public void chituOnActivityResult(int requestCode, int resultCode, Intent data) {
        ChituSDK.getInstance().onActivityEvent("onActivityResult",
                callback -> callback.onActivityResult(requestCode, resultCode, data));
    }

    public void chituattachBaseContext(Context base) {
        // attachBaseContext runs before an activity's onCreate, so it reaches the channel only if
        // setActivityCallback was called earlier.
        ChituSDK.getInstance().onActivityEvent("attachBaseContext", callback -> callback.attachBaseContext(base));
    }

    public void chituOnSaveInstanceState(Bundle outState) {
        ChituSDK.getInstance().onActivityEvent("onSaveInstanceState",
                callback -> callback.onSaveInstanceState(outState));
    }

    public void chituOnConfigurationChanged(Configuration newConfig) {
        ChituSDK.getInstance().onActivityEvent("onConfigurationChanged",
                callback -> callback.onConfigurationChanged(newConfig));
    }

    /** The result goes to the channel and to the pending PermissionUtil request. */
    public void chituOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChituSDK.getInstance().onActivityEvent("onRequestPermissionsResult",
                callback -> callback.onRequestPermissionsResult(requestCode, permissions, grantResults));
        // Runs after the channel's handler and whether or not a callback exists, so PermissionUtil
        // always gets the result.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
