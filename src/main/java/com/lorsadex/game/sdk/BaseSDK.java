/*
 * Defines what a channel adapter must supply. ChituSDK first calls getParams with the meta-data,
 * then init, and it forwards login, logout, pay, exit and role reports only after state is
 * StateInited.
 */
package com.lorsadex.game.sdk;

import com.lorsadex.mobile.utils.LogUtil;

/**
 * A channel adapter. ChituSDK hands it the params, inits it and routes the game's calls to it.
 */
public abstract class BaseSDK {

    public enum SDKState {
        StateInited
    }

    protected SDKState state;

    protected abstract void getParams(ChituSDKParams params);

    protected abstract void init();

    protected abstract void getTokenSuccess();

    protected abstract void login();

    protected abstract void logout();

    protected abstract void pay(ChituPayParams chituPayParams);

    public abstract void exit();

    /**
     * Default for a channel without role reports: the data is dropped and only a log line is
     * written.
     */
    public void submitExtraData(ChituUserExtraData userExtraData) {
        LogUtil.i("submitExtraData is not supported by this channel");
    }
}
