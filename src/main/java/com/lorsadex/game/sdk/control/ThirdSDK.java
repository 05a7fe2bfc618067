/*
 * Connects the BaseSDK hooks to the KyzhLib channel library. init reads the channel credentials
 * from ChituSDK, starts KyzhLib, and registers two listeners that report account changes to
 * ChituSDK as logouts. login, logout, pay and role submission each forward to KyzhLib and turn its
 * callbacks into ChituSDK calls: onResult codes 1/2 for init and 10/11 for pay, and onLoginResult
 * with a JSON string for login. getParams only installs an activity callback that logs lifecycle
 * events, and no method here checks state before calling KyzhLib.
 */
package com.lorsadex.game.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorsadex.game.sdk.BaseSDK;
import com.lorsadex.game.sdk.ChituActivityCallback;
import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.game.sdk.ChituSDKParams;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.mobile.ui.weight.dialog.ChituExitDialogFragment;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.json.GsonUtil;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDK extends BaseSDK {

    private static ThirdSDK mInstance = null;

    /**
     * Lazily created singleton: the first call builds the instance and every later call returns
     * that same object.
     */
    public static ThirdSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ThirdSDK();
        }
        return mInstance;
    }

    @Override
    protected void getParams(ChituSDKParams params) {
        // Each lifecycle hook only writes a log line, so activity events are never forwarded to
        // KyzhLib.
        ChituSDK.getInstance().setActivityCallback(new ChituActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                LogUtil.i("channel7meng -> onActivityResult ");
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                LogUtil.i("channel7meng -> onCreate ");
            }

            @Override
            public void onStart() {
                LogUtil.i("channel7meng -> onStart ");
            }

            @Override
            public void onPause() {
                LogUtil.i("channel7meng -> onPause ");
            }

            @Override
            public void onResume() {
                LogUtil.i("channel7meng -> onResume ");
            }

            @Override
            public void onNewIntent(Intent intent) {
                LogUtil.i("channel7meng -> onNewIntent ");
            }

            @Override
            public void onStop() {
                LogUtil.i("channel7meng -> onStop ");

            }

            @Override
            public void onDestroy() {
                LogUtil.i("channel7meng -> onDestroy ");

            }

            @Override
            public void onRestart() {
                LogUtil.i("channel7meng -> onRestart ");

            }

            @Override
            public void onBackPressed() {
                LogUtil.i("channel7meng -> onBackPressed ");

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                LogUtil.i("channel7meng -> onConfigurationChanged ");

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                LogUtil.i("channel7meng -> onSaveInstanceState ");

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                LogUtil.i("channel7meng -> onRequestPermissionsResult ");

            }

            @Override
            public void attachBaseContext(Context base) {
                LogUtil.i("channel7meng -> attachBaseContext ");

            }
        });
    }


    @Override
    protected void init() {
        LogUtil.i("channel7meng -> init ");
        // All three credentials come from ChituSDK, so ChituSDK must already hold them when init
        // runs.
        String appid = ChituSDK.getInstance().getchannelappid();
        String appkey = ChituSDK.getInstance().getchannelappkey();
        String appsecret = ChituSDK.getInstance().getchannelappsecret();

        LogUtil.i("channel7meng -> channelappid: " + appid);
        // The key and secret are logged only as whether they are present, not as their values.
        LogUtil.i("channel7meng -> channelappkey set: " + (appkey != null && !appkey.isEmpty()));
        LogUtil.i("channel7meng -> appsecret set: " + (appsecret != null && !appsecret.isEmpty()));
        // The state is marked inited before KyzhLib reports back. The success callback sends
        // result code 1; the error callback clears the state and sends code 2.
        state = SDKState.StateInited;
        Activity context = ChituSDK.getInstance().getContext();
        // The activity held by ChituSDK is the context for initialization, and KyzhLib receives
        // the appid and appkey.
        KyzhLib.init(context, appid, appkey, "", true, true, new InitListener() {
            @Override
            public void success() {
                LogUtil.i("channel7meng -> init success: ");
                ChituSDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void error() {
                LogUtil.i("channel7meng -> init error: ");
                state = null;
                ChituSDK.getInstance().onResult(2, "init fail");
            }
        });

        // 切换小号后通知登出
        KyzhLib.setChangeSmallListener(new AccountListener() {

            // Only the logout is reported, and the new token and uid are dropped, so a fresh login
            // result comes only from a later login() call.
            @Override
            public void success(String token, String uid) {
                ChituSDK.getInstance().onLogout();
                LogUtil.i("channel7meng -> 切换小号 success");
            }

            // Switch failures are ignored and reach neither ChituSDK nor the log.
            @Override
            public void error(String msg) {
            }
        });

        // A successful account logoff also ends up as ChituSDK.onLogout; failures are ignored.
        KyzhLib.LogoffAmount(new GuestLoginListener() {
            @Override
            public void success() {
                ChituSDK.getInstance().onLogout();
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    /**
     * Empty hook: nothing is done after a token is obtained.
     */
    @Override
    protected void getTokenSuccess() {

    }

    @Override
    protected void login() {
        LogUtil.i("channel7meng -> login ");
        // On success the callback builds the login payload, and on failure it shows a toast
        // without calling ChituSDK.
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                LogUtil.i("channel7meng -> login success");
                // The payload is posted to the main thread, so onLoginResult runs there whatever
                // thread KyzhLib calls back on.
                ChituSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("token", token);
                            // The uid goes out under the key "userID", so token "abc" and uid "42"
                            // become {"token":"abc","userID":"42"}.
                            json.put("userID", uid);
                            LogUtil.e("channel7mengjson->" + json);
                            ChituSDK.getInstance().onLoginResult(json.toString());
                        } catch (JSONException e) {
                            // If building the JSON throws, onLoginResult is never called for this
                            // login.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void error(String msg) {
                LogUtil.i("channel7meng -> login error" + msg);
                // The failure message is shown as a toast, and ChituSDK gets no login result, so
                // the game sees no failure callback.
                ToastUtil.showToast(ChituSDK.getInstance().getContext(), msg);
            }
        });
    }

    @Override
    protected void logout() {
        LogUtil.i("channel7meng -> logout ");
        // Both outcomes are only logged and neither is passed to ChituSDK.
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                LogUtil.i("channel7meng -> logout success");
            }

            @Override
            public void error(String msg) {
                LogUtil.i("channel7meng -> logout error");
            }
        });
    }

    /**
     * Sends the current role to KyzhLib; the result is only logged.
     */
    public void submitExtraData(ChituUserExtraData userExtraData) {
        LogUtil.i("channel7meng -> submitExtraData ");

        LogUtil.i("channel7mengsubmitExtraData = " + GsonUtil.getInstance().toJson(userExtraData));
        // The server ID is getServerID() unless it is null, empty or the literal text "null", and
        // otherwise getSid(). The server name falls back the same way to a name built from sid.
        // For example, serverID "null", serverName null and sid 5 give server ID 5 and the name
        // "雷霆5区". Power is turned into a string by concatenation.
        KyzhLib.pushRoleInfo(userExtraData.getRoleName(),userExtraData.getRoleID(),userExtraData.getRoleLevel(),userExtraData.getPower()+"",userExtraData.getServerID()!=null&&!userExtraData.getServerID().isEmpty()&&!userExtraData.getServerID().equals("null")?userExtraData.getServerID():userExtraData.getSid(),userExtraData.getServerName()!=null&&!userExtraData.getServerName().isEmpty()&&!userExtraData.getServerName().equals("null")?userExtraData.getServerName():"雷霆"+userExtraData.getSid()+"区",new GuestLoginListener() {
            @Override
            public void success() {
                LogUtil.i("channel7meng -> 上传角色成功 ");
            }

            @Override
            public void error(String msg) {
                LogUtil.i("channel7meng -> 上传角色失败 " + msg);
            }
        });
    }

    @Override
    public void exit() {
        LogUtil.i("channel7meng -> exit ");
        try {
            // The dialog's confirm path calls finishAllActivity and then System.exit(0), which
            // ends the whole process.
            ChituExitDialogFragment.newInstance().setExitListener(new ChituExitDialogFragment.ExitListener() {
                @Override
                public void exitSuccess() {
                    ChituSDK.getInstance().finishAllActivity();
                    System.exit(0);
                }
            }).show(ChituSDK.getInstance().getContext().getFragmentManager(), "");
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed, so exit
            // then returns without closing anything.
            e.printStackTrace();
        }
    }

    @Override
    protected void pay(ChituPayParams chituPayParams) {
        LogUtil.i("channel7meng -> pay ");
        LogUtil.i("channel7meng -> pay: " + chituPayParams.toString());
        // The order ID, server ID, price, role ID and product name go to KyzhLib unchanged.
        KyzhLib.startPay(ChituSDK.getInstance().getContext(),chituPayParams.getOrderID(),chituPayParams.getServerId(),chituPayParams.getPrice(),chituPayParams.getRoleId(),chituPayParams.getProductName(), new PayListener() {
            @Override
            public void success(String orderNum) {
                // Success sends code 10 and discards the orderNum that KyzhLib returns.
                ChituSDK.getInstance().onResult(10, "pay success");
            }

            @Override
            public void error(String msg) {
                // Failure sends code 11, and the error message from KyzhLib is not passed on.
                ChituSDK.getInstance().onResult(11, "pay fail");
            }
        });
    }

}
