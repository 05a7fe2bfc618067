/*
 * The game implements this to get its results: init codes 1 or 2, pay codes 10 or 11, logout as 1,
 * exit before activities finish, and the login token.
 */
package com.lorsadex.game.sdk.connect;

import com.lorsadex.game.sdk.verify.ChituToken;

/**
 * The game's results from the platform.
 */
public interface ChituSDKCallBack {
    void onInitResult(int code);

    void onLogoutResult(int code);

    void onExit();

    void onLoginResult(ChituToken chituToken);

    void onPayResult(int code);
}
