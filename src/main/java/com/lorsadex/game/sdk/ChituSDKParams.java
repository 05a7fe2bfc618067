/*
 * Wraps the meta-data Bundle that ChituSDK.init reads and passes to the channel's getParams before
 * its init.
 */
package com.lorsadex.game.sdk;

import android.os.Bundle;

/**
 * The params a channel gets before init: the application's meta-data.
 */
public class ChituSDKParams {
    public final Bundle metaData;

    public ChituSDKParams(Bundle metaData) {
        this.metaData = metaData;
    }
}
