/*
 * Tests PriveViaPlugin as the aggregator sees it. Each call must reach the channel library, whose
 * static fields record the role and payment. Each outcome must land in the aggregator's result
 * list as text such as "login 1 login success". The channel's log lines show the JSON the plugin
 * builds, and lifecycle calls through PriveViaActivity appear as channel log entries.
 */
package com.privevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kyzh.sdk2.init.KyzhLib;
import com.lorsadex.AppTest;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.ChituPlatform;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginTest extends AppTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PriveViaPlugin plugin = new PriveViaPlugin();
    /**
     * Entries are appended in call order and newProcess clears the list, so tests index it from 0.
     */
    private final List<String> results = ChannelSdkManager.getInstance().results;

    private static JSONObject order() throws Exception {
        // Amount, ids and level are strings here; the logged pay JSON shows which ones the plugin
        // turns into numbers.
        return new JSONObject("{\"amount\":\"6\",\"extend\":\"x\",\"product_id\":\"p6\",\"product_name\":\"60 gems\","
                + "\"role_id\":\"1000\",\"role_name\":\"hero\",\"server_id\":\"1\",\"server_name\":\"S1\"}");
    }

    private static Map<String, Object> role(String type) {
        Map<String, Object> role = new HashMap<>();
        role.put("type", type);
        role.put("level", "30");
        role.put("vip", "5");
        role.put("server_id", "7");
        role.put("server_name", "S7");
        return role;
    }

    @Test
    public void initLoginRolePayLogoutAndExitReachTheAggregator() throws Exception {
        // Logging in before init fails and leaves the login data empty.
        plugin.login(activity);
        assertEquals("login 2 login failed", results.get(0));
        assertEquals(0, plugin.getLoginData().length());
        plugin.initActivity(activity);
        assertEquals("init true", results.get(1));
        plugin.login(activity);
        // The login result arrives only after the main looper runs.
        idle();
        assertEquals("login 1 login success", results.get(2));
        JSONObject login = plugin.getLoginData();
        assertEquals(Arrays.asList(KyzhLib.uid, KyzhLib.token), Arrays.asList(login.get("uid"), login.get("token")));
        // The login timestamp is in seconds, within 5 of now.
        assertEquals(System.currentTimeMillis() / 1000, login.getLong("timestamp"), 5);

        plugin.uploadRole(role("start"));
        // Index 2 holds the level, 4 the server id and 5 the server name.
        assertEquals(Arrays.asList("30", "7", "S7"), Arrays.asList(KyzhLib.role.get(2), KyzhLib.role.get(4),
                KyzhLib.role.get(5)));
        plugin.pay(order());
        // Payment entries 1 to 4 carry "1", the amount, the role id and the product name.
        assertEquals(Arrays.asList("1", "6", "1000", "60 gems"), KyzhLib.payment.subList(1, 5));
        assertTrue(logged("\"productDesc\":\"60 gems\",\"price\":\"6\""));
        // coinNum and roleLevel are logged as numbers, while the other ids stay strings.
        assertTrue(logged("\"coinNum\":6,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"1000\","
                + "\"roleName\":\"hero\",\"roleLevel\":30,\"vip\":\"5\""));
        // Without KyzhLib.paid the channel fails the order, and the aggregator hears pay 2.
        assertEquals("pay 2 pay failed", results.get(3));
        KyzhLib.paid = true;
        plugin.pay(order());
        assertEquals("pay 1 pay success", results.get(4));

        plugin.logout();
        assertNull(KyzhLib.token);
        boolean[] confirmed = {false};
        plugin.onExit(() -> confirmed[0] = true);
        idle();
        // The exit dialog is a fragment tagged with the empty string.
        assertTrue(((DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getDialog().isShowing());
        // What the dialog's confirm does before it ends the process.
        ChituSDK.getInstance().finishAllActivity();
        assertTrue(confirmed[0] && activity.isFinishing());
        // Login and pay carry the same extra map, which includes the channel SDK version.
        assertEquals("2.0.3", plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals(plugin.getLoginExt(), plugin.getPayExt());
    }

    @Test
    public void aFailedChannelInitReachesTheAggregatorAndLeavesTheSdkUninited() {
        // Dropping the CHANNEL_APPKEY meta-data makes the channel init fail. The aggregator gets
        // only "init false", and a later login is refused as called before init.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("CHANNEL_APPKEY");
        plugin.initActivity(activity);
        assertEquals(Arrays.asList("init false"), results);
        ChituPlatform.getInstance().chituLogin(activity);
        assertTrue(logged("login called before init"));
    }

    @Test
    public void roleEventsPickTheDataTypeAndMissingValuesTakeDefaults() {
        plugin.initActivity(activity);
        // Each role event type maps to its own dataType in the logged JSON.
        String[][] events = {{"create", "\"dataType\":2"}, {"start", "\"dataType\":3"}, {"upgrade", "\"dataType\":4"}};
        for (String[] event : events) {
            plugin.uploadRole(role(event[0]));
            assertTrue(event[0], logged(event[1]));
        }
        // An empty string and "null" count as missing: names become 无, numbers become 0, and a
        // missing type gives dataType 0.
        Map<String, Object> sparse = new HashMap<>();
        sparse.put("server_name", "");
        sparse.put("role_name", "null");
        plugin.uploadRole(sparse);
        assertTrue(logged("{\"dataType\":0,\"serverID\":\"0\",\"serverName\":\"无\",\"roleID\":\"0\",\"roleName\":\"无\","
                + "\"roleLevel\":\"0\",\"roleCreateTime\":0,\"moneyNum\":\"0\""));
        assertEquals(Arrays.asList("无", "0", "0", "0", "0", "无"), KyzhLib.role);
    }

    @Test
    public void accountSwitchAndChannelSwitchReportLogout() {
        plugin.initActivity(activity);
        plugin.login(activity);
        idle();
        // accountSwitch logs out at the channel, which clears the token. A switch started by the
        // channel itself is reported to the listener as "7 logout".
        plugin.accountSwitch(activity);
        assertNull(KyzhLib.token);
        KyzhLib.switchSmallAccount();
        assertEquals(Arrays.asList("7 logout"), ChannelListenerContainer.getInstance().results);
    }

    @Test
    public void activityWrapperAndDestroyReachTheChannel() {
        plugin.initActivity(activity);
        // The wrapper forwards each lifecycle call to the channel, which logs it with a space
        // after the name.
        PriveViaActivity wrapper = new PriveViaActivity(activity);
        wrapper.attachBaseContext(activity);
        wrapper.onStart();
        wrapper.onRestart();
        wrapper.onResume();
        wrapper.onPause();
        wrapper.onStop();
        wrapper.onActivityResult(1, 0, null);
        wrapper.onNewIntent(new Intent());
        wrapper.onSaveInstanceState(new Bundle());
        wrapper.onConfigurationChanged(new Configuration());
        wrapper.onRequestPermissionsResult(1, new String[0], new int[0]);
        plugin.onDestory(activity);
        for (String call : new String[]{"attachBaseContext", "onStart", "onRestart", "onResume", "onPause", "onStop",
                "onActivityResult", "onNewIntent", "onSaveInstanceState", "onConfigurationChanged",
                "onRequestPermissionsResult", "onDestroy"}) {
            assertTrue(call, logged("channel7meng -> " + call + " "));
        }
    }
}
