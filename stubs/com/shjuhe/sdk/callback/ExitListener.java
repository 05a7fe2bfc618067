// Stand-in for the game aggregator that loads the plug-in, which can't be had here (see README).
package com.shjuhe.sdk.callback;

public interface ExitListener {
    void onConfirm();
}
