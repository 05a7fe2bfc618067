/*
 * Bridges an aggregation host's plugin calls to the channel SDK exposed by ChituPlatform.
 * initActivity must run first. It stores the Activity that pay, uploadRole, onExit and logout
 * later pass to the platform. It also registers one callback object that turns platform events
 * into host notifications: init result, login status 1 or 2, pay status 1, 2 or 3, and logout.
 * Login credentials from that callback are cached for getLoginData, and uploadRole caches level
 * and vip so pay can reuse them.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.game.sdk.connect.ChituSDKCallBack;
import com.lorsadex.game.sdk.verify.ChituToken;
import com.lorsadex.mobile.ChituPlatform;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.OnSplashFinishListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：实现 PluginProtocol
 */

public class PriveViaPlugin implements PluginProtocol {
    private Activity activity;
    /**
     * Set by onExit(ExitListener) and confirmed from the platform's onExit callback, so it has to
     * be stored before the exit flow starts.
     */
    private ExitListener exitListener;
    /**
     * Written only by onInitResult; it stays false until the platform reports code 1, so a login
     * requested before init completes is reported as failed.
     */
    private boolean isInit;
    /**
     * timestamp, token and uid are filled only on a successful login and are returned as-is by
     * getLoginData; before that they are null.
     */
    private String timestamp;
    private String token;
    private String uid;
    /**
     * Last level and vip seen by uploadRole, kept as strings and parsed with Integer.parseInt in
     * pay and uploadRole, so they must hold whole numbers; "0" is used until the first report.
     */
    private String level = "0";
    private String vip = "0";

    @Override
    public void initApplication(Context context) {
    }

    //渠道闪屏
    @Override
    public void splashAction(Context context) {
    }

    @Override
    public void splashAction(Context context, OnSplashFinishListener listener) {

    }

    /**
     * SDK init is started before the platform splash. The context must be an Activity, or the
     * casts throw ClassCastException.
     */
    @Override
    public void initActivity(Context context) {
        //聚合的插件一定会调用这个来初始化SDK
        initActivity(context, null);
        //平台的闪屏
        ChituPlatform.getInstance().chituSplashOnCreate((Activity) context);

    }


    @Override
    public void initActivity(Context context, Bundle savedInstanceState) {
        activity = (Activity) context;
        //渠道SDK
        ChituPlatform.getInstance().chituInitSDK(activity, savedInstanceState, new ChituSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                // Only code 1 counts as success; any other value clears isInit, even after an
                // earlier success, so later logins are refused.
                if (code == 1) {
                    PriveViaPlugin.this.isInit = true;
                    //告知聚合sdk初始化成功
                    ChannelSdkManager.getInstance().onChannelInit(true);
                } else {
                    PriveViaPlugin.this.isInit = false;
                    //告知聚合sdk初始化失败
                    ChannelSdkManager.getInstance().onChannelInit(false);
                }
            }

            /**
             * 登出回调
             *
             * @param code
             */
            @Override
            public void onLogoutResult(int code) {
                // Forwarded to the host container with code 7 and no data, whatever logout code
                // the platform passed.
                ChannelListenerContainer.getInstance().onResult(7, "logout", null);

            }

            @Override
            public void onExit() {
                PriveViaPlugin.this.exitListener.onConfirm();
            }

            @Override
            public void onLoginResult(ChituToken chituToken) {
                //登录结果回调
                if (chituToken.isSuc()) {
                    // Credentials are cached before the host is notified, so a host that reads
                    // getLoginData from its login callback already sees them.
                    PriveViaPlugin.this.uid = chituToken.getUserID();
                    PriveViaPlugin.this.token = chituToken.getToken();
                    PriveViaPlugin.this.timestamp = chituToken.getTimestamp();
                    ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
                } else {
                    showLog("get login Token fail");
                    ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null);
                }
            }

            @Override
            public void onPayResult(int code) {
                // Platform code 10 maps to host status 1 and 33 maps to status 3 (cancel); every
                // other code is logged and reported as status 2.
                if (code == 10) {
                    ChannelSdkManager.getInstance().onChannelPay(1, "pay success", null);
                } else if (code == 33) {
                    ChannelSdkManager.getInstance().onChannelPay(3, "pay cancel", null);
                } else {
                    showLog("支付失败==>code:" + code);
                    ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                }
            }
        });
    }

    @Override
    public void login(Context context) {
        // Login goes ahead only after a successful init; otherwise the host gets status 2 at once
        // and the platform is never called.
        if (isInit) {
            // cpId 0 is passed, but the two-argument overload ignores it and does not check
            // isInit.
            login(context, 0);
        } else {
            ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null);
        }
    }

    @Override
    public void login(Context context, int cpId) {
        //调用渠道SDK登录接口
        ChituPlatform.getInstance().chituLogin((Activity) context);
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    /**
     * Account switching is done as a platform logout; the host learns the result through the
     * onLogoutResult callback above.
     */
    @Override
    public void accountSwitch(Context context) {
        //调用渠道SDK登出接口
        ChituPlatform.getInstance().chituLogout((Activity) context);
    }

    /**
     * Required keys are read with getString, so a missing key throws JSONException before anything
     * is sent. amount fills both the integer coin count and the string price, so it must be a
     * whole number: "6" gives coinNum 6 and price "6", while "0.01" throws NumberFormatException.
     */
    @Override
    public void pay(JSONObject data) throws JSONException {
        //渠道SDK支付接口实现
        ChituPayParams params = new ChituPayParams();
        params.setBuyNum(1);
        params.setCoinNum(Integer.parseInt(data.getString("amount")));
        params.setExtension(data.getString("extend"));
        params.setPrice(data.getString("amount"));
        params.setProductId(data.getString("product_id"));
        params.setProductName(data.getString("product_name"));
        params.setProductDesc(data.getString("product_name"));
        params.setRoleId(data.getString("role_id"));
        params.setRoleName(data.getString("role_name"));
        params.setServerId(data.getString("server_id"));
        params.setServerName(data.getString("server_name"));
        // Role level and vip come from the last uploadRole call, not from the pay data.
        params.setRoleLevel(Integer.parseInt(this.level));
        params.setVip(this.vip);
        ChituPlatform.getInstance().chituPay(activity, params);
    }

    @Override
    public void uploadRole(Map info) {
        // The event type selects the report kind, and level and vip are cached for later payments
        // before the report is built.
        String event = safelyGet(info, "type", "unknown");
        this.level = safelyGet(info, "level", "0");
        this.vip = safelyGet(info, "vip", "0");
        //渠道SDK角色上报接口实现
        ChituUserExtraData extraData = new ChituUserExtraData();
        // Unknown event types, including the default "unknown", leave the data type unset; the
        // report is still submitted.
        switch (event) {
            case "create":
                //创建角色
                extraData.setDataType(2);
                break;
            case "upgrade":
                //升级
                extraData.setDataType(4);
                break;
            case "start":
                //进入游戏
                extraData.setDataType(3);
                break;
        }
        extraData.setServerID(safelyGet(info, "server_id", "0"));
        extraData.setServerName(safelyGet(info, "server_name", "无"));
        extraData.setRoleID(safelyGet(info, "role_id", "0"));
        extraData.setRoleName(safelyGet(info, "role_name", "无"));
        extraData.setRoleLevel(this.level);
        extraData.setMoneyNum(safelyGet(info, "balancenum", "0"));
        // Numeric keys go through Long.parseLong or Integer.parseInt, so a non-numeric value
        // throws NumberFormatException; missing or empty values are turned into "0" first.
        extraData.setRoleCreateTime(Long.parseLong(safelyGet(info, "create_time", "0")));
        extraData.setGuildId(safelyGet(info, "partyid", "0"));
        extraData.setGuildName(safelyGet(info, "partyname", "0"));
        extraData.setGuildLevel("0");
        extraData.setGuildLeader("");
        extraData.setPower(Integer.parseInt(safelyGet(info, "power", "0")));
        extraData.setProfessionid(Integer.parseInt(safelyGet(info, "professionid", "0")));
        extraData.setProfession(safelyGet(info, "profession", "无"));
        extraData.setGender("无");
        extraData.setProfessionroleid(0);
        extraData.setProfessionrolename("无");
        extraData.setVip(Integer.parseInt(this.vip));
        extraData.setExt("ext");
        ChituPlatform.getInstance().chituSubmitExtendData(activity, extraData);
    }

    @Override
    public void onDestory(Context context) {
        ChituPlatform.getInstance().chituOnDestroy();
    }

    @Override
    public boolean isSupportLogout() {
        return false;
    }

    @Override
    public boolean isSupportLogoutCallback() {
        return false;
    }

    @Override
    public void loginDataCallback(JSONObject jsonObject) {
    }

    @Override
    public Map<String, Object> getIdentityInfo() {
        return null;
    }

    @Override
    public void onExit(ExitListener listener) {
        this.exitListener = listener;
        // The listener was stored just above because the platform's onExit callback calls its
        // onConfirm.
        ChituPlatform.getInstance().chituExit(this.activity);
    }

    /**
     * A JSONException while reading the config is printed and yields an empty map; getPayExt
     * builds the same map the same way.
     */
    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> ext = new HashMap<>();
        try {
            String sdkVersion = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            ext.put("channel_sdk_version", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> ext = new HashMap<>();
        try {
            String sdkVersion = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            ext.put("channel_sdk_version", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * JSONObject.put with a null value removes the key, so before a successful login the returned
     * object is empty.
     */
    @Override
    public JSONObject getLoginData() {
        JSONObject data = new JSONObject();
        try {
            data.put("uid", this.uid);
            data.put("token", this.token);
            data.put("timestamp", this.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public void passPayInfo(Map map) {

    }

    @Override
    public void logout() {
        ChituPlatform.getInstance().chituLogout(this.activity);
    }

    @Override
    public void ownLogined(JSONObject jsonObject) {

    }

    @Override
    public void verifyRealName(RealNameCallBack listener) {

    }

    /**
     * Debug output for login and pay failures.
     */
    private void showLog(String content) {
        Log.d("sdkiiiii", content);
    }

    /**
     * String.valueOf turns a missing key or null value into "null", which like "" gives the
     * default, and any exception such as a null map also gives the default. For example, {level=5}
     * gives "5" for "level", while {} gives "0" for default "0". The result is null only if
     * defaultValue is.
     */
    private String safelyGet(Map info, String key, String defaultValue) {
        String output = defaultValue;
        try {
            output = String.valueOf(info.get(key));
            if (output.equals("") || output.equals("null")) {
                output = defaultValue;
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return output;
    }


}
