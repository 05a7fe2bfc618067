// Stand-in for the kyzh channel SDK (sign-in and billing), which can't be had here (see README).
// It signs a guest in on this device and answers every payment unpaid unless a test's own call
// sets `paid`.
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.content.Context;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class KyzhLib {
    /** Set only by a test's own call: the billing then takes payments. */
    public static boolean paid;
    public static String appId;
    public static String appKey;
    public static String token;
    public static String uid;
    /** The last role pushed: name, id, level, power, server id, server name. */
    public static List<String> role;
    /** The last payment asked for: order id, server id, price, role id, product name. */
    public static List<String> payment;
    private static AccountListener changeSmallListener;
    private static GuestLoginListener logoffListener;

    public static void init(Context context, String appId, String appKey, String channel, boolean landscape,
                            boolean floatBall, InitListener listener) {
        boolean ok = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        KyzhLib.appId = ok ? appId : null;
        KyzhLib.appKey = ok ? appKey : null;
        if (ok) {
            listener.success();
        } else {
            listener.error();
        }
    }

    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    public static void LogoffAmount(GuestLoginListener listener) {
        logoffListener = listener;
    }

    public static void startLogin(AccountListener listener) {
        if (appId == null) {
            listener.error("SDK not initialized");
            return;
        }
        token = UUID.randomUUID().toString().replace("-", "");
        uid = "guest" + (System.nanoTime() % 1000000);
        listener.success(token, uid);
    }

    public static void logOut(LogoutListener listener) {
        if (token == null) {
            listener.error("not logged in");
            return;
        }
        token = null;
        uid = null;
        listener.success();
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String power, String serverId,
                                    String serverName, GuestLoginListener listener) {
        role = Arrays.asList(roleName, roleId, roleLevel, power, serverId, serverName);
        listener.success();
    }

    public static void startPay(Activity activity, String orderId, String serverId, String price, String roleId,
                                String productName, PayListener listener) {
        payment = Arrays.asList(orderId, serverId, price, roleId, productName);
        if (paid) {
            listener.success("kyzh" + orderId);
        } else {
            listener.error("unpaid");
        }
    }

    /** What the channel's account screen does when the player picks another sub-account. */
    public static void switchSmallAccount() {
        startLogin(changeSmallListener);
    }

    /** What the channel's account screen does when the player logs the account off. */
    public static void logOffAccount() {
        token = null;
        uid = null;
        logoffListener.success();
    }
}
