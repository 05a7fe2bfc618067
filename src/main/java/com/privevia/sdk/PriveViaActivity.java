/*
 * Adapts the host game activity's lifecycle to the channel platform. The plugin host builds this
 * class with the activity and then calls its overrides. Each non-empty override passes the same
 * event and arguments straight to the ChituPlatform singleton. Beyond the constructor's activity
 * reference no state is kept, so the platform gets events in whatever order the host delivers
 * them. Creation, destruction, finishing, activity starts and state restoration are accepted but
 * not forwarded.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorsadex.mobile.ChituPlatform;
import com.shjuhe.sdk.plugin.IPluginActivity;

/**
 * Description: [生命周期维护]
 *
 */
public class PriveViaActivity extends IPluginActivity {
    private Activity activity;

    public PriveViaActivity(Activity act) {
        super(act);
        activity = act;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {
        ChituPlatform.getInstance().chituOnStart();
    }

    @Override
    public void onRestart() {
        ChituPlatform.getInstance().chituOnRestart();
    }

    @Override
    public void onResume() {
        ChituPlatform.getInstance().chituOnResume();
    }

    @Override
    public void onPause() {
        ChituPlatform.getInstance().chituOnPause();
    }

    @Override
    public void onStop() {
        ChituPlatform.getInstance().chituOnStop();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void finish() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes and data pass through untouched, so the platform gets each result the host
        // delivers, whatever its request code.
        ChituPlatform.getInstance().chituOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ChituPlatform.getInstance().chituOnNewIntent(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // super runs first, so the base class is attached to the new context before the platform
        // is handed that same context.
        super.attachBaseContext(newBase);
        ChituPlatform.getInstance().chituattachBaseContext(newBase);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the platform writes into outState here; the base class is not called.
        ChituPlatform.getInstance().chituOnSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ChituPlatform.getInstance().chituOnConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission arrays are handed over as received, for any request code.
        ChituPlatform.getInstance().chituOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
