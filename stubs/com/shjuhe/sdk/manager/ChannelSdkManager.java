// Stand-in for the game aggregator that loads the plug-in, which can't be had here (see README).
package com.shjuhe.sdk.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Receives the plug-in's init, login and pay results; it logs and records each one. */
public class ChannelSdkManager {
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();
    public final List<String> results = new ArrayList<>();

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    private void record(String result) {
        Log.i("Aggregator", result);
        results.add(result);
    }

    public void onChannelInit(boolean success) {
        record("init " + success);
    }

    public void onChannelLogined(int code, String msg, Object data) {
        record("login " + code + " " + msg);
    }

    public void onChannelPay(int code, String msg, Object data) {
        record("pay " + code + " " + msg);
    }
}
