/*
 * Holds the one session that joins the game, the channel adapter and the game's callback. init
 * must run first: it stores the activity, application and callback, takes the channel from
 * ThirdSDK and hands it the meta-data, lets a registered activity callback see onCreate, then
 * inits the channel. Game calls reach the channel only once its state is StateInited. The channel
 * reports back through onResult, onLoginResult and onLogout, which pass results to the game's
 * callback, and paid orders also update two counters in SpHelperUtil.
 */
package com.lorsadex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorsadex.game.sdk.connect.ChituSDKCallBack;
import com.lorsadex.game.sdk.control.ThirdSDK;
import com.lorsadex.game.sdk.verify.ChituToken;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Joins the platform, the channel adapter and the game: it creates the channel, hands it the
 * application's meta-data and routes the game's calls to it and the channel's results to the game.
 */
public class ChituSDK {
    private static ChituSDK instance;

    private BaseSDK sdk;
    private ChituSDKCallBack callBack;
    private ChituActivityCallback activityCallback;
    private Activity context;
    private Application application;
    /**
     * The last order passed to pay. onResult reads its price when a paid result arrives, so a
     * result always counts against the most recent order.
     */
    private ChituPayParams payParams;
    /**
     * Activities to finish on exit; addActivity skips duplicates, so each appears once.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ChituSDK getInstance() {
        if (instance == null) {
            instance = new ChituSDK();
        }
        return instance;
    }

    public void init(Activity activity, Bundle savedInstanceState, ChituSDKCallBack callBack) {
        setContext(activity);
        this.application = activity.getApplication();
        this.callBack = callBack;
        addActivity(activity);
        sdk = ThirdSDK.getInstance();
        // Application must already be set here because getMetaData reads it.
        sdk.getParams(new ChituSDKParams(getMetaData()));
        // Only a callback registered before init gets this onCreate; a later registration misses
        // it.
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
        sdk.init();
    }

    /** True when the channel is ready; otherwise the call is only logged. */
    private boolean inited(String call) {
        if (sdk == null || sdk.state != BaseSDK.SDKState.StateInited) {
            LogUtil.i(call + " called before init");
            return false;
        }
        return true;
    }

    public void login() {
        if (inited("login")) {
            sdk.login();
        }
    }

    public void logout() {
        if (inited("logout")) {
            sdk.logout();
        }
    }

    public void pay(ChituPayParams params) {
        if (inited("pay")) {
            this.payParams = params;
            sdk.pay(params);
        }
    }

    public void submitExtraData(ChituUserExtraData data) {
        if (inited("submitExtraData")) {
            sdk.submitExtraData(data);
        }
    }

    public void exit() {
        if (inited("exit")) {
            sdk.exit();
        }
    }

    /** Code 1 is an init success and 2 a failed init, 10 a paid order and 11 a failed one. */
    public void onResult(int code, String msg) {
        LogUtil.i("onResult " + code + ": " + msg);
        if (callBack == null) {
            return;
        }
        // Any other code is only logged.
        if (code == 1 || code == 2) {
            callBack.onInitResult(code);
        } else if (code == 10 || code == 11) {
            // Only paid results with a pending order are counted. Example: stored pay_amount
            // "12.5" plus price "6" gives "18.5", and pay_times "2" becomes "3". BigDecimal keeps
            // the sum exact, and toPlainString avoids exponent form.
            if (code == 10 && payParams != null) {
                SpHelperUtil sp = SpHelperUtil.getInstance(getApplication());
                String amount = new BigDecimal(sp.get("pay_amount", "0"))
                        .add(new BigDecimal(payParams.getPrice())).toPlainString();
                sp.put("pay_amount", amount);
                sp.put("pay_times", String.valueOf(Integer.parseInt(sp.get("pay_times", "0")) + 1));
            }
            callBack.onPayResult(code);
        }
    }

    public void onLoginResult(String json) {
        String token = null;
        String userID = null;
        // Malformed JSON leaves token and userID null, and optString gives "" for a missing key.
        // Either way isSuc is false, so the game gets a failed token and the channel is not told.
        try {
            JSONObject object = new JSONObject(json);
            token = object.optString("token");
            userID = object.optString("userID");
        } catch (JSONException e) {
            LogUtil.e("login result is not JSON: " + json);
        }
        // Unix seconds by integer division; for example 1234567 ms gives "1234".
        ChituToken chituToken = new ChituToken(token, userID,
                String.valueOf(System.currentTimeMillis() / 1000));
        if (callBack != null) {
            callBack.onLoginResult(chituToken);
        }
        // The channel hears of a good token only after the game's callback has run.
        if (chituToken.isSuc()) {
            sdk.getTokenSuccess();
        }
    }

    public void onLogout() {
        if (callBack != null) {
            // Always reports code 1 to the game.
            callBack.onLogoutResult(1);
        }
    }

    public void setActivityCallback(ChituActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    /** Hands a lifecycle call to the channel's activity callback; without one it is only logged. */
    public void onActivityEvent(String call, Consumer<ChituActivityCallback> event) {
        if (activityCallback == null) {
            LogUtil.i(call + ": no activity callback registered");
        } else {
            event.accept(activityCallback);
        }
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /** The application's meta-data; a value that looks like a number comes back as an int. */
    public Bundle getMetaData() {
        // Read afresh on each call, with no caching. A missing meta-data block or package gives an
        // empty Bundle, never null.
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * Gives a meta-data value as text, so an int such as 12345 comes back as "12345"; a missing
     * key gives null.
     */
    private String getMetaString(String key) {
        Object value = getMetaData().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getchannelappid() {
        return getMetaString("CHANNEL_APPID");
    }

    public String getchannelappkey() {
        return getMetaString("CHANNEL_APPKEY");
    }

    public String getchannelappsecret() {
        return getMetaString("CHANNEL_APPSECRET");
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivity(Activity activity) {
        // Removed from the list before it is finished.
        activities.remove(activity);
        activity.finish();
    }

    /** The game leaves: it hears onExit, then every activity is finished. */
    public void finishAllActivity() {
        if (callBack != null) {
            callBack.onExit();
        }
        // Loops over a copy because finishActivity removes from activities, which during iteration
        // of the list itself would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // Posts to the main looper, so the runnable runs later even when called from the main
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
