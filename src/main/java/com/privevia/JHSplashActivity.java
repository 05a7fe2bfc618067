/*
 * Runs a splash screen that loads a config from a server, may show a user and privacy agreement,
 * may ask for phone-state and storage permissions, registers the device once, and then starts the
 * activity class named in the CP_ACTIVITY meta-data. The activity is its own HTTP callback:
 * onCreate posts the config request, and onSuccess and onFailed branch on the request path. The
 * config answer leads through applyConfig, checkTimeAndRequestPermissions and checkDeviceActive to
 * startCpActivity. Progress is kept in SpHelperUtil preferences: the config failure count, a saved
 * base url, the agreement flag, the last permission denial time and the device-active flag.
 */
package com.privevia;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.ChituPlatform;
import com.lorsadex.mobile.config.UrlConfig;
import com.lorsadex.mobile.http.HttpUtils;
import com.lorsadex.mobile.http.IHttpCallBack;
import com.lorsadex.mobile.http.ReqMsgUtil;
import com.lorsadex.mobile.info.AppInfo;
import com.lorsadex.mobile.model.CommonBean;
import com.lorsadex.mobile.model.ConfigBean;
import com.lorsadex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.lorsadex.mobile.utils.AssetsUtil;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.MessageUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.permission.PermissionUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

/**
 * Being abstract, it runs through a subclass; every request it posts names this activity as the
 * callback, so both the config and activation replies arrive in onSuccess or onFailed.
 */
public abstract class JHSplashActivity extends Activity implements IHttpCallBack {
    private String splashImageName;
    /**
     * Counts config failures. onCreate loads it from preferences, so failures from earlier
     * launches count toward the switch to the fallback url.
     */
    int configErrCount = 0;
    /**
     * Base names of splash images in assets; onCreate tries each with .png and then .jpg.
     */
    private String landscapeSplashName = "chitu_splash_bg_l";
    private String portraitSplashName = "chitu_splash_bg_p";
    /**
     * Set to this in onCreate before the loading dialog, the preference calls and the inner
     * listeners use it.
     */
    private Activity context;
    private SpHelperUtil spHelper;
    private Dialog loadingDialog;
    /**
     * Built on the first refusal and shown again on later refusals instead of being rebuilt.
     */
    private Dialog notAgreeDialog;

    /**
     * The splash is finished whether or not the game class was found.
     */
    private void startCpActivity() {
        try {
            // The meta-data value must be a fully qualified class name that Class.forName can
            // load.
            String cpActivity = this.getMeta("CP_ACTIVITY");
            LogUtil.i(" cp activity:" + cpActivity);
            Intent intent = new Intent(this, Class.forName(cpActivity));
            this.startActivity(intent);
        } catch (ClassNotFoundException e) {
            MessageUtil.show(this, "调转到游戏启动Activity类出错，请联系GM解决");
        } finally {
            ChituSDK.getInstance().finishActivity(this);
        }
    }

    /**
     * This reads application-level meta-data, and "empty" is returned only when the package lookup
     * fails.
     */
    public String getMeta(String key) {
        String value = "empty";
        try {
            // Reads application-level meta-data, unlike getMetaOrDefault, which reads this
            // activity's own entry.
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResUtil.getLayoutId(this, "chitu_splash"));
        // Only SCREEN_ORIENTATION_LANDSCAPE picks the landscape image; sensor, reverse or
        // unspecified orientations all fall to the portrait one.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.splashImageName = this.landscapeSplashName;
        } else {
            this.splashImageName = this.portraitSplashName;
        }

        ImageView imageView = this.findViewById(ResUtil.getId(this, "chitu_img_splash"));
        // If neither the .png nor the .jpg asset decodes, the layout's own image stays in place.
        Bitmap bitmap = AssetsUtil.getBitmap(this, this.splashImageName + ".png");
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            bitmap = AssetsUtil.getBitmap(this, this.splashImageName + ".jpg");
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        this.context = this;
        ChituPlatform.getInstance().chituSplashOnCreate(this);
        ChituSDK.getInstance().addActivity(this);
        ChituSDK.getInstance().setContext(this.context);
        SpHelperUtil.getInstance(this.context).put("splash_privacy", true);
        // A base url saved after an earlier switch to the fallback overrides the default for this
        // launch; an empty stored value leaves UrlConfig.baseUrl unchanged.
        String baseUrl = SpHelperUtil.getInstance(this).get("base_url", "");
        if (!TextUtils.isEmpty(baseUrl)) {
            UrlConfig.baseUrl = baseUrl;
        }

        // Example: two failures on earlier launches are restored here as 2, so one more failure
        // reaches 3 and triggers the switch.
        this.configErrCount = SpHelperUtil.getInstance(this).get("config_err_count", 0);
        // The dialog stays up until onSuccess or onFailed dismisses it.
        this.showLoadingDialog("chitu_init_loading_tip");
        this.requestConfig();
    }

    // The back key is swallowed on the splash screen
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        ChituPlatform.getInstance().chituSplashOnResume(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChituPlatform.getInstance().chituSplashNewIntent(intent);
    }

    /**
     * Dispatches on the request path; t is cast to the bean class that was given when that request
     * was posted.
     */
    public <T> void onSuccess(String url, T t) {
        LogUtil.i("初始化接口请求。。。。onSuccess");
        // Any other url only dismisses the loading dialog.
        switch (url) {
            case "/sdk/config":
                // The stored count is reset on any config answer. An answer without a config then
                // counts as a failure.
                SpHelperUtil.getInstance(this.context).put("config_err_count", 0);
                ConfigBean configBean = (ConfigBean) t;
                if (configBean != null && configBean.getConfig() != null) {
                    ConfigBean.Config bean = configBean.getConfig();
                    LogUtil.d("configBean===========:" + bean.toString());
                    this.applyConfig(bean);
                } else {
                    // onFailed increments the in-memory count, which the reset above did not
                    // touch, and writes it back over the stored 0. It also dismisses the dialog,
                    // so the dismiss below finds nothing showing.
                    this.onFailed(url, t);
                }
                break;
            case "/sdk/device_active":
                CommonBean commonBean = (CommonBean) t;
                // Status 0 means success. Any other status leaves device_active unset, so
                // activation is sent again on the next launch, but the game still starts.
                if (commonBean != null && commonBean.getStatus() == 0) {
                    SpHelperUtil.getInstance(this.context).put("device_active", true);
                }

                this.startCpActivity();
        }

        this.dismissLoadingDialog();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChituPlatform.getInstance().chituOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Config failures retry with no limit; an activation failure still starts the game.
     */
    public <T> void onFailed(String url, T t) {
        switch (url) {
            case "/sdk/config":
                // Example: with a count of 2, this failure makes 3. The count resets to 0, and the
                // retry goes to the fallback url, which is saved so later launches keep using it.
                ++this.configErrCount;
                SpHelperUtil.getInstance(this.context).put("config_err_count", this.configErrCount);
                // After more than two failures switch to the fallback base url
                if (this.configErrCount > 2) {
                    this.configErrCount = 0;
                    SpHelperUtil.getInstance(this.context).put("config_err_count", 0);
                    UrlConfig.baseUrl = UrlConfig.fallbackBaseUrl;
                    SpHelperUtil.getInstance(this.context).put("base_url", UrlConfig.baseUrl);
                    this.requestConfig();
                } else {
                    this.requestConfig();
                    // The reconnection message appears on every retry except the one that switches
                    // to the fallback.
                    MessageUtil.show(this, this.context.getString(ResUtil
                            .getStringId(this, "chitu_str_fail_reconnection")));
                }
                break;
            case "/sdk/device_active":
                this.startCpActivity();
        }

        this.dismissLoadingDialog();
    }

    public void requestConfig() {
        // Sends the version name and the stored pay_amount and pay_times, both "0" when unset. The
        // reply comes back as a ConfigBean.
        HttpUtils.getInstance().post(UrlConfig.baseUrl, ReqMsgUtil.getInstance()
                .config(AppInfo.getInstance().getVersionName(), SpHelperUtil
                                .getInstance(ChituSDK
                                        .getInstance().getApplication()).get("pay_amount", "0"),
                        SpHelperUtil.getInstance(ChituSDK.getInstance()
                                .getApplication()).get("pay_times", "0")), this, ConfigBean.class);
    }

    private void applyConfig(ConfigBean.Config bean) {
        // Both protocol urls are stored before the switch check, so the dialog below reads the
        // urls just received; the fallback agreement page is only the default for keys that were
        // never stored.
        this.spHelper = SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication());
        this.spHelper.put("user_protocol", bean.getUserProtocolUrl());
        this.spHelper.put("privacy_protocol", bean.getPrivacyProtocolUrl());
        String protocolSwitch = bean.getProtocol_switch();
        LogUtil.i("protocol_switch：" + protocolSwitch);
        // The agreement is shown only when the switch is non-empty and is neither "0" nor the text
        // "null". For example, "1" shows it, while "0" or an empty value skips it.
        if (!TextUtils.isEmpty(protocolSwitch) && !"0".equals(protocolSwitch) && !"null".equals(protocolSwitch)) {
            LogUtil.i("隐私协议开启");
            boolean isAgree = SpHelperUtil
                    .getInstance(this.context)
                    .get("is_agree", false);
            // Once agreed, is_agree stays true, so later launches go straight to the permission
            // step.
            if (!isAgree) {
                String userProtocol = SpHelperUtil.getInstance(ChituSDK.getInstance()
                        .getApplication()).get("user_protocol", UrlConfig.baseUrl + "error_page/agreement.html");
                String privacyProtocol = SpHelperUtil.getInstance(ChituSDK.getInstance()
                        .getApplication()).get("privacy_protocol", UrlConfig.baseUrl + "error_page/agreement.html");
                LogUtil.i("userProtocol:" + userProtocol);
                LogUtil.i("privacyProtocol:" + privacyProtocol);
                Dialog dialog = BaseDialogUtils
                        .UserProtocolBuilder2(this.context ,
                                userProtocol, privacyProtocol, new AgreeClickListener(),
                                new NotAgreeClickListener());
                // The flow continues only from AgreeClickListener; refusing never gets past this
                // dialog.
                dialog.show();
            } else {
                this.checkTimeAndRequestPermissions(this.context);
            }
        } else {
            LogUtil.i("隐私协议关闭");
            this.checkTimeAndRequestPermissions(this.context);
        }

    }

    public void checkTimeAndRequestPermissions(final Activity activity) {
        // Both permissions are requested together with request code 1.
        final String[] PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        long nowTime = System.currentTimeMillis();
        // A missing record_time reads as 0, so on the first launch the check below always passes.
        long record_time = SpHelperUtil.getInstance(this.context).get("record_time", 0L);
        LogUtil.i("now_time:" + nowTime);
        LogUtil.i("record_time:" + record_time);
        // Ask for permissions again only when 48 hours have passed since the last denial
        if (nowTime - record_time > 172800000L) {
            LogUtil.i("时间判断通过 initSDK start-权限申请");
            PermissionUtil.requestPermissions(activity, 1, PERMISSIONS,
                    new PermissionCallback(activity));
        } else {
            LogUtil.i("时间判断不通过，激活");
            // Within the 48-hour window no prompt is shown, and the flow goes straight to
            // activation.
            this.checkDeviceActive(activity);
        }

    }

    public void checkDeviceActive(Activity activity) {
        // Activation is posted only until a successful reply stores device_active; after that the
        // game starts directly.
        boolean isActive = SpHelperUtil.getInstance(activity).get("device_active", false);
        LogUtil.d("isActive = " + isActive);
        if (!isActive) {
            HttpUtils.getInstance().post(UrlConfig.baseUrl, ReqMsgUtil.getInstance()
                            .device_active(ChituSDK.getInstance().getMetaData().getInt("LORSADEX_GAME_ID")),
                    this, CommonBean.class);
        } else {
            this.startCpActivity();
        }

    }

    /**
     * The dialog is built even when the activity is finishing but shown only when it is not, so a
     * later dismissLoadingDialog finds it not showing and skips it.
     */
    public void showLoadingDialog(String tip) {
        this.loadingDialog = BaseDialogUtils.LoadingDialog(this.context,
                this.context.getResources().getString(ResUtil
                        .getStringId(this.context, tip)));
        if (this.context != null && !this.context.isFinishing()) {
            this.loadingDialog.show();
        }

    }

    public void dismissLoadingDialog() {
        // Repeated calls do nothing once the dialog is hidden, and a config answer without a
        // config reaches here twice.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Reads this activity's own manifest meta-data and returns defaultValue when the lookup fails
     * or the key is absent.
     */
    private String getMetaOrDefault(String key, String defaultValue) {
        PackageManager packageManager = this.getPackageManager();
        Bundle activityMetaData = this.getActivityMetaData(packageManager, this.getComponentName());
        return activityMetaData != null && activityMetaData.containsKey(key) ? activityMetaData.getString(key) :
                defaultValue;
    }

    private Bundle getActivityMetaData(PackageManager packageManager, ComponentName componentName) {
        try {
            // NameNotFoundException is mapped to null, which getMetaOrDefault treats as missing.
            return packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public class AgreeClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            // The agreement is stored first, so a later launch skips the dialog even if this
            // launch ends early.
            SpHelperUtil.getInstance(JHSplashActivity.this.context).put("is_agree", true);
            JHSplashActivity.this.checkTimeAndRequestPermissions(JHSplashActivity.this.context);
            dialog.dismiss();
        }
    }

    public class NotAgreeClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            // The refusal dialog is built once and reused; pressing refuse while it is already
            // open does nothing.
            if (JHSplashActivity.this.notAgreeDialog == null) {
                JHSplashActivity.this.notAgreeDialog = BaseDialogUtils.NotArgeeBuilder(JHSplashActivity
                        .this, new ExitClickListener());
                JHSplashActivity.this.notAgreeDialog.show();
            } else if (!JHSplashActivity.this.notAgreeDialog.isShowing()) {
                JHSplashActivity.this.notAgreeDialog.show();
            }

        }

        class ExitClickListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The exit button ends the whole process instead of only finishing this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                JHSplashActivity.this.notAgreeDialog = null;
            }
        }
    }

    public class PermissionCallback implements PermissionUtil.PermissionListener {
        final Activity activity;

        /**
         * Granted and denied both continue to checkDeviceActive with this activity, so the game
         * starts whichever way the user answers.
         */
        PermissionCallback(Activity activity) {
            this.activity = activity;
        }

        public void onPermissionGranted() {
            LogUtil.i("initSDK 用户允许权限");
            JHSplashActivity.this.checkDeviceActive(this.activity);
        }

        public void onPermissionDenied(String[] permission, boolean finalHadAskedPermission) {
            LogUtil.i("initSDK 用户拒绝权限");
            long now_time = System.currentTimeMillis();
            // The denial time is stored so that checkTimeAndRequestPermissions skips the prompt
            // for the next 48 hours.
            SpHelperUtil.getInstance(JHSplashActivity.this.context).put("record_time", now_time);
            System.out.println("350SDK record_time:" + now_time);
            JHSplashActivity.this.checkDeviceActive(this.activity);
        }

    }
}
