// Stand-in for the game aggregator that loads the plug-in, which can't be had here (see README).
package com.shjuhe.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/** The plug-in's side of the host activity: the aggregator calls it from each of its callbacks. */
public abstract class IPluginActivity {
    protected final Activity activity;
    protected Context baseContext;

    public IPluginActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void finish();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract void startActivityForResult(Intent intent, int requestCode, Bundle options);

    public abstract void startActivity(Intent intent);

    public abstract void startActivity(Intent intent, Bundle options);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public void attachBaseContext(Context newBase) {
        baseContext = newBase;
        Log.i("Aggregator", "attachBaseContext " + newBase);
    }

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
