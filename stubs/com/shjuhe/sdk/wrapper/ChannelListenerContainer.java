// Stand-in for the game aggregator that loads the plug-in, which can't be had here (see README).
package com.shjuhe.sdk.wrapper;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Receives the plug-in's other results (code 7 is a logout); it logs and records each one. */
public class ChannelListenerContainer {
    private static final ChannelListenerContainer INSTANCE = new ChannelListenerContainer();
    public final List<String> results = new ArrayList<>();

    public static ChannelListenerContainer getInstance() {
        return INSTANCE;
    }

    public void onResult(int code, String msg, Object data) {
        Log.i("Aggregator", "result " + code + " " + msg);
        results.add(code + " " + msg);
    }
}
