/*
 * Demo screen that drives the channel SDK through ChituPlatform. onCreate builds the layout, binds
 * four buttons and starts SDK initialization, whose callback object then switches which buttons
 * are visible. Login records the token and user id and reveals the pay, enter-game and exit
 * buttons. Logout returns to the login button alone, and the exit callback finishes the activity.
 * Taps route through onClick, which builds payment or role-report objects from fixed fields, and
 * the overridden lifecycle events reach the platform after the framework's own handling.
 */
package com.test.chitusdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.game.sdk.connect.ChituSDKCallBack;
import com.lorsadex.game.sdk.verify.ChituToken;
import com.lorsadex.mobile.ChituPlatform;
import com.lorsadex.mobile.http.IHttpCallBack;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.json.GsonUtil;
import com.shjuhe.sdk.R;
import com.test.chitusdk.utils.MD5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验方式：md5加密（userid+timestamp+渠道key）
 */
public class TestTwoActivity extends Activity implements IHttpCallBack, View.OnClickListener {

    private final int mRequestCode = 1;

    private Button login_btn;
    private Button pay_btn;
    private Button enter_game_btn;
    private Button exit_btn;

    private boolean isLogin;

    private boolean first = true;

    /**
     * Filled by onLoginResult; token is later sent as the sid of the enter-game report.
     */
    private String token;
    private String userID;

    /**
     * Fixed order values read only by the pay branch of onClick; price is a decimal string, while
     * ratio, buyNum and coinNum are ints.
     */
    private String productId = "000001";
    private String productDesc = "产品描述";
    private String productName = "产品名称";
    private String price = "0.01";
    private String serverId = "10001";
    private String serverName = "测试服";
    private String roleId = "1000";
    private String roleName = "测试角色";
    private int ratio = 10;
    private int buyNum = 1;
    private int coinNum = 1;
    private int level = 99;
    private String notifyUrl = "https://www.baidu.com/";
    private int vip = 12;
    private String ext = "透传字段";

    /**
     * Role-report values used only by the enter-game branch of onClick; power is a boxed Long
     * passed to setPower.
     */
    private String moneyNum = "1988";
    private String guildId = "工会id";
    private String guildName = "工会名称";
    private String guildLevel = "工会等级";
    private String guildLeader = "工会会长";
    private int professionid = 1;
    private String profession = "职业";
    private String gender = "男";
    private int professionroleid = 1;
    private String professionrolename = "职业角色名";
    private Long power = 188888L;
    private int guildroleid = 1;
    private String guildrolename = "工会职业名称";

    /**
     * requestWindowFeature has to come before setContentView, which init calls later, because
     * Android rejects window features once content is set.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        //设置无标题（Activity）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        ChituPlatform.getInstance().chituLogin(this);
        //初始化布局
        init();
        // The key hash is computed after layout and SDK setup and is only logged.
        String keyHash = getKeyHash(this);
        LogUtil.i("KeyHash:"+keyHash);
        System.out.println("KeyHash:"+keyHash);

    }

    /**
     * Hashes each signing certificate of a fixed package with SHA-1 and Base64-encodes the digest,
     * so only the last signature's value is returned. If the package is not installed the result
     * is an empty string. Base64.DEFAULT wraps lines and ends the text with a newline.
     */
    public static String getKeyHash(Context context) {
        String key ="";
        try {
            for (Signature signature : context.getPackageManager().getPackageInfo("com.ctbt.google.yhxy",
                    PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                System.out.println("KeyHash值:" + key);
                LogUtil.i("KeyHash值:" + key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChituPlatform.getInstance().chituOnNewIntent(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same order as the other forwards: the framework first, then the platform.
        super.attachBaseContext(newBase);
        ChituPlatform.getInstance().chituattachBaseContext(newBase);
    }

    /**
     * 初始化SDK
     *
     * @param savedInstanceState
     */
    private void initSDK(Bundle savedInstanceState) {

        // The callbacks touch the buttons, so initButtons must bind them before this runs.
        ChituPlatform.getInstance().chituInitSDK(this, savedInstanceState, new ChituSDKCallBack() {
            /**
             * 初始化回调
             *
             * @param code
             */
            @Override
            public void onInitResult(int code) {
                // Any init code shows the login button; the code is not checked.
                LogUtil.i("==============initSDK onInitResult");
                login_btn.setVisibility(View.VISIBLE);
            }

            /**
             * 登出回调
             *
             * @param code
             */
            @Override
            public void onLogoutResult(int code) {
                // Logout returns the screen to its pre-login state with only the login button
                // visible.
                isLogin = false;
                LogUtil.i("===============onLogoutResult");
                login_btn.setVisibility(View.VISIBLE);

                enter_game_btn.setVisibility(View.GONE);
                pay_btn.setVisibility(View.GONE);
                exit_btn.setVisibility(View.GONE);
            }

            @Override
            public void onExit() {
                LogUtil.i("======================onExit=======================");
                // finish is called only here, so the exit button and the back key close the screen
                // only when the platform confirms the exit.
                finish();
            }

            @Override
            public void onLoginResult(ChituToken chituToken) {
                //登录结果回调
                LogUtil.i("======================onLoginResult=======================");
                // The token is turned into JSON and read back by key. optString gives "" for a
                // missing key, so token or userID can end up empty rather than null.
                String json = GsonUtil.getInstance().toJson(chituToken);
                LogUtil.i("onLoginResult ================ " + json);
                // A failed login changes nothing: isLogin keeps its value and the login button
                // stays visible.
                if (chituToken.isSuc()) {
                    isLogin = true;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        token = jsonObject.optString("token");
                        userID = jsonObject.optString("userID");
                        String timestamp = jsonObject.optString("timestamp");
                        LogUtil.i("token:" + token);
                        // Logs the check value described above. For example, userID "42" and
                        // timestamp "900" hash the string "42900" followed by the channel key.
                        LogUtil.i("md5:" + MD5.md5encode(userID + timestamp + "YOUR_CHANNEL_KEY"));
                        login_btn.setVisibility(View.GONE);
                        enter_game_btn.setVisibility(View.VISIBLE);
                        pay_btn.setVisibility(View.VISIBLE);
                        exit_btn.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPayResult(int code) {
                // Pay results are only logged; the buttons stay as they are.
                LogUtil.i("====================onPayResult = " + code);
            }
        });
    }

    /**
     * Binds views by resource id and registers this activity as listener for all four buttons;
     * onClick later tells them apart by reference.
     */
    private void initButtons() {
        //绑定登录按钮
        login_btn = findViewById(R.id.aqhlogin_button);
        //绑定支付按钮
        pay_btn = findViewById(R.id.aqhpay_button);
        login_btn.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
        exit_btn = findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(this);

        enter_game_btn = findViewById(R.id.enter_game_btn);
        enter_game_btn.setOnClickListener(this);


    }

    @Override
    public <T> void onSuccess(String tag, T response) {
    }

    @Override
    public <T> void onFailed(String tag, T response) {

    }

    @Override
    protected void onStop() {
        // Each lifecycle override lets the framework handle the event before the platform sees it.
        super.onStop();
        ChituPlatform.getInstance().chituOnStop();
        LogUtil.i("===============onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChituPlatform.getInstance().chituOnResume();
        LogUtil.i("===============onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChituPlatform.getInstance().chituOnStart();
        LogUtil.i("===============onStart");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChituPlatform.getInstance().chituOnRestart();
        LogUtil.i("===============onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChituPlatform.getInstance().chituOnPause();
        LogUtil.i("===============onPause");
    }

    /**
     * super is not called, so back never closes the screen directly. It starts the platform exit
     * flow, which finishes the activity through onExit.
     */
    @Override
    public void onBackPressed() {
        ChituPlatform.getInstance().chituExit(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChituPlatform.getInstance().chituOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChituPlatform.getInstance().chituOnRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * The layout is set before initButtons, since findViewById needs it.
     */
    private void init() {
        LogUtil.d("初始化");
        setContentView(LayoutInflater.from(this).inflate(R.layout.main_activity, null));
        initButtons();
        // null is passed rather than onCreate's bundle, so the SDK always starts without saved
        // state.
        initSDK(null);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the fields bound in initButtons.
        if (v == login_btn) {
            LogUtil.i("======================login_btn=======================");
            ChituPlatform.getInstance().chituLogin(this);

        } else if (v == pay_btn) {
            //构建支付参数
            ChituPayParams chituPayParams = new ChituPayParams();
            chituPayParams.setProductId(productId);
            chituPayParams.setProductName(productName);
            chituPayParams.setProductDesc(productDesc);
            chituPayParams.setPrice(price);
            chituPayParams.setRatio(ratio);
            chituPayParams.setBuyNum(buyNum);
            chituPayParams.setCoinNum(coinNum);
            chituPayParams.setServerId(serverId);
            chituPayParams.setServerName(serverName);
            chituPayParams.setRoleId(roleId);
            chituPayParams.setRoleName(roleName);
            chituPayParams.setRoleLevel(level);
            chituPayParams.setPayNotifyUrl(notifyUrl);
            chituPayParams.setVip("" + vip);
            // The order id is the current time in milliseconds, so taps in different milliseconds
            // get different ids.
            chituPayParams.setOrderID("" + System.currentTimeMillis());
            chituPayParams.setExtension(ext);
            ChituPlatform.getInstance().chituPay(this, chituPayParams);
        } else if (v == exit_btn) {
            ChituPlatform.getInstance().chituExit(this);
        } else if (v == enter_game_btn) {
            ChituUserExtraData chituUserExtraData = new ChituUserExtraData();
            // Data type 3 is the same value PriveViaPlugin.uploadRole sets for a "start" event.
            chituUserExtraData.setDataType(3);
            chituUserExtraData.setRoleID(roleId);
            chituUserExtraData.setRoleName(roleName);
            chituUserExtraData.setRoleLevel("" + level);
            // The creation time is taken anew on each tap rather than stored once.
            chituUserExtraData.setRoleCreateTime(System.currentTimeMillis());
            chituUserExtraData.setServerID(serverId);
            chituUserExtraData.setServerName(serverName);
            chituUserExtraData.setMoneyNum(moneyNum);
            chituUserExtraData.setGuildId(guildId);
            chituUserExtraData.setGuildName(guildName);
            chituUserExtraData.setGuildLevel(guildLevel);
            chituUserExtraData.setGuildLeader(guildLeader);
            chituUserExtraData.setProfessionid(professionid);
            chituUserExtraData.setGender(gender);
            chituUserExtraData.setProfessionroleid(professionroleid);
            chituUserExtraData.setProfessionrolename(professionrolename);
            chituUserExtraData.setPower(power);
            chituUserExtraData.setVip(vip);
            chituUserExtraData.setGuildroleid(guildroleid);
            chituUserExtraData.setGuildrolename(guildrolename);
            // token is set only after a successful login, which is also when this button becomes
            // visible.
            chituUserExtraData.setSid(token);
            chituUserExtraData.setExt(ext);
            ChituPlatform.getInstance().chituSubmitExtendData(this, chituUserExtraData);
        }
    }

}
