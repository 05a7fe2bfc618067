// Stand-in for the game aggregator that loads the plug-in, which can't be had here (see README).
package com.shjuhe.sdk.plugin;

import android.content.Context;
import android.os.Bundle;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.OnSplashFinishListener;
import com.shjuhe.sdk.callback.RealNameCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** What the aggregator calls on a channel plug-in. */
public interface PluginProtocol {
    void initApplication(Context context);

    void splashAction(Context context);

    void splashAction(Context context, OnSplashFinishListener listener);

    void initActivity(Context context);

    void initActivity(Context context, Bundle savedInstanceState);

    void login(Context context);

    void login(Context context, int cpId);

    boolean isLogined();

    void accountSwitch(Context context);

    void pay(JSONObject data) throws JSONException;

    void uploadRole(Map info);

    void onDestory(Context context);

    boolean isSupportLogout();

    boolean isSupportLogoutCallback();

    void loginDataCallback(JSONObject jsonObject);

    Map<String, Object> getIdentityInfo();

    void onExit(ExitListener listener);

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getPayExt();

    JSONObject getLoginData();

    JSONObject getPayData();

    HashMap<String, Object> getLoginResult();

    HashMap<String, Object> geyPayResult();

    void passPayInfo(Map map);

    void logout();

    void ownLogined(JSONObject jsonObject);

    void verifyRealName(RealNameCallBack listener);
}
