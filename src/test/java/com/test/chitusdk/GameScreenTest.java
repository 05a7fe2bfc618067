/*
 * Drives the TestTwoActivity demo screen through the Chitu platform and the channel library. Setup
 * inits the channel, login shows the game buttons, entering the game reports a role, paying
 * reports a result code, and exit or back opens the exit dialog. Channel logouts from either side
 * return the screen to its login state. Results are read from KyzhLib's static fields, the log and
 * the toasts.
 */
package com.test.chitusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.kyzh.sdk2.init.KyzhLib;
import com.lorsadex.AppTest;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.mobile.ChituPlatform;
import com.shjuhe.sdk.R;
import com.test.chitusdk.utils.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GameScreenTest extends AppTest {

    private static TestTwoActivity game() {
        return Robolectric.buildActivity(TestTwoActivity.class).setup().get();
    }

    private static boolean shown(TestTwoActivity game, int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void login(TestTwoActivity game) {
        game.findViewById(R.id.aqhlogin_button).performClick();
        // Login completes only after the main looper runs.
        idle();
    }

    private static AlertDialog exitDialog(TestTwoActivity game) {
        idle();
        // The exit dialog fragment is tagged with the empty string; null means it has not been
        // shown.
        DialogFragment fragment = (DialogFragment) game.getFragmentManager().findFragmentByTag("");
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void initLoginEnterGamePayAndExit() throws Exception {
        TestTwoActivity game = game();
        // Setup logs a login call made before init, and the channel ends up with app id 20001 and
        // key demo_channel_key.
        assertTrue(logged("login called before init"));
        assertEquals(Arrays.asList("20001", "demo_channel_key"), Arrays.asList(KyzhLib.appId, KyzhLib.appKey));
        assertTrue(shown(game, R.id.aqhlogin_button));
        assertFalse(shown(game, R.id.aqhpay_button));

        login(game);
        // The login result log holds the token JSON after a 30-character marker; the space left at
        // its start is skipped by the JSON parser.
        JSONObject token = new JSONObject(ShadowLog.getLogs().stream()
                .filter(item -> item.msg.startsWith("onLoginResult ================ ")).findFirst().get()
                .msg.substring(30));
        assertEquals(KyzhLib.token, token.getString("token"));
        assertEquals(KyzhLib.uid, token.getString("userID"));
        assertEquals(System.currentTimeMillis() / 1000, token.getLong("timestamp"), 5);
        // Checks the MD5 helper against the known digest of "a". It then checks the sign logged
        // from the uid, the timestamp text and the key placeholder.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5.md5encode("a"));
        assertTrue(logged("md5:" + MD5.md5encode(KyzhLib.uid + token.getString("timestamp") + "YOUR_CHANNEL_KEY")));
        assertFalse(shown(game, R.id.aqhlogin_button));
        assertTrue(shown(game, R.id.enter_game_btn) && shown(game, R.id.aqhpay_button) && shown(game, R.id.exit_btn));

        game.findViewById(R.id.enter_game_btn).performClick();
        // Entering the game reports the demo role's six fields, from its name to its server name.
        assertEquals(Arrays.asList("测试角色", "1000", "99", "188888", "10001", "测试服"), KyzhLib.role);

        game.findViewById(R.id.aqhpay_button).performClick();
        assertEquals("0.01", KyzhLib.payment.get(2));
        // An unpaid order gives the pay callback 11; a paid one gives 10.
        assertTrue(logged("onPayResult = 11"));
        KyzhLib.paid = true;
        game.findViewById(R.id.aqhpay_button).performClick();
        assertTrue(logged("onPayResult = 10"));

        game.findViewById(R.id.exit_btn).performClick();
        AlertDialog exit = exitDialog(game);
        assertTrue(exit.isShowing());
        // The negative button closes the dialog without finishing the activity, and back opens it
        // again.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(exitDialog(game).isShowing());
    }

    @Test
    public void channelLoginErrorShowsItsMessageAndChangesNothing() {
        TestTwoActivity game = game();
        // Clearing appId after setup makes the channel refuse login with its own message, shown as
        // a toast, and the screen stays on login.
        KyzhLib.appId = null;
        login(game);
        assertEquals("SDK not initialized", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(game, R.id.aqhlogin_button));
        assertFalse(shown(game, R.id.enter_game_btn));
    }

    @Test
    public void roleReportFallsBackToTheSidForAMissingServer() {
        game();
        // null, empty and "null" all count as a missing server. The report then uses the sid as
        // the server id and builds the name 雷霆5区 from it.
        for (String missing : new String[]{null, "", "null"}) {
            ChituUserExtraData role = new ChituUserExtraData();
            role.setServerID(missing);
            role.setServerName(missing);
            role.setSid("5");
            ChituPlatform.getInstance().chituSubmitExtendData(null, role);
            assertEquals(Arrays.asList("5", "雷霆5区"), KyzhLib.role.subList(4, 6));
        }
    }

    @Test
    public void channelLogoutsReturnToTheLoginScreen() {
        TestTwoActivity game = game();
        login(game);
        // A switch started by the channel calls the game's logout callback and brings back only
        // the login button.
        KyzhLib.switchSmallAccount();
        assertTrue(logged("===============onLogoutResult"));
        assertTrue(shown(game, R.id.aqhlogin_button));
        assertFalse(shown(game, R.id.aqhpay_button) || shown(game, R.id.enter_game_btn) || shown(game, R.id.exit_btn));

        login(game);
        ShadowLog.clear();
        // Logging the account off at the channel has the same effect.
        KyzhLib.logOffAccount();
        assertTrue(logged("===============onLogoutResult"));
        assertTrue(shown(game, R.id.aqhlogin_button));

        login(game);
        assertNotNull(KyzhLib.token);
        // A logout started by the game clears the channel token, and the channel logs success.
        ChituPlatform.getInstance().chituLogout(game);
        assertNull(KyzhLib.token);
        assertTrue(logged("channel7meng -> logout success"));
    }

    @Test
    public void lifecycleCallsReachTheChannel() {
        ActivityController<TestTwoActivity> controller = Robolectric.buildActivity(TestTwoActivity.class);
        controller.setup();
        // Setup attaches the base context before any activity callback is registered, and the
        // channel logs onCreate.
        assertTrue(logged("attachBaseContext: no activity callback registered"));
        assertTrue(logged("channel7meng -> onCreate "));
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent"}) {
            assertTrue(call, logged("channel7meng -> " + call + " "));
        }
        // onActivityResult and onRequestPermissionsResult have no controller step, so they are
        // called directly.
        controller.get().onActivityResult(1, 0, null);
        controller.get().onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(logged("channel7meng -> onActivityResult "));
        assertTrue(logged("channel7meng -> onRequestPermissionsResult "));
    }
}
