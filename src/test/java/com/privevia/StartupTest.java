/*
 * Drives the splash screen end to end against a local PlatformServer. It covers the config
 * request, the user agreement dialog shown when the server's protocol switch is on, the permission
 * request, device activation and the start of TestTwoActivity. Preferences carry state between
 * launches, so later launches in one test skip what earlier ones stored: agreement, activation,
 * the switched base URL, the failure count and a denial time. The server records each request's
 * parameters by path, and waitFor runs the main looper until the awaited step appears.
 */
package com.privevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.kyzh.sdk2.init.KyzhLib;
import com.lorsadex.AppTest;
import com.lorsadex.mobile.config.UrlConfig;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;
import com.shjuhe.sdk.R;
import com.sun.net.httpserver.HttpServer;
import com.test.chitusdk.TestTwoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import platformserver.PlatformServer;

public class StartupTest extends AppTest {
    /**
     * The two permissions the splash asks for, in its request order.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private PlatformServer server;

    private static PlatformServer serve(String url, String protocolSwitch) throws IOException {
        // The server listens on the URL's own port and serves the agreement pages under the same
        // base.
        return new PlatformServer(URI.create(url).getPort(), protocolSwitch, url + "user.html", url + "privacy.html");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static SpHelperUtil sp() {
        return SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The protocol dialog once it shows, or null when the splash asks for permissions first. */
    private static AlertDialog protocolDialog(SplashActivity splash) throws InterruptedException {
        // Either outcome ends the wait; without the permission check, a switched-off server would
        // time out here.
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null || protocolShowing());
        return protocolShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private static boolean protocolShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself an AlertDialog, so it is excluded to keep a loading dialog from
        // passing as the agreement.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
    }

    private static void answerPermissions(SplashActivity splash, int result) {
        // Answers request code 1 with the same result for both permissions.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{result, result});
    }

    /** Waits for the game activity's start, passing over the permission requests. */
    private static void gameStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so the loop walks past other
            // started activities until it reaches the game's.
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(TestTwoActivity.class.getName());
        });
    }

    @Test
    public void agreeGrantActivateAndStartTheGameThenSkipThemOnTheNextLaunch() throws Exception {
        server = serve(UrlConfig.baseUrl, "1");
        SplashActivity splash = launch();
        AlertDialog dialog = protocolDialog(splash);
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing stores is_agree, closes the dialog and asks for both permissions at once.
        assertTrue(sp().get("is_agree", false));
        assertFalse(dialog.isShowing());
        assertEquals(PERMISSIONS[1], shadowOf(splash).getLastRequestedPermission().requestedPermissions[1]);
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        gameStarted();
        assertTrue(splash.isFinishing());
        assertTrue(sp().get("device_active", false));
        assertEquals("1001", server.requests.get("/sdk/device_active").get("game_id"));

        // On the second launch, agreement and activation are already stored and the permissions
        // are held. Only the config request goes out, and the game starts with no dialog and no
        // permission request.
        server.requests.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity second = launch();
        gameStarted();
        assertFalse(protocolShowing());
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertNotNull(server.requests.get("/sdk/config"));
        assertNull(server.requests.get("/sdk/device_active"));
    }

    @Test
    public void switchOffGoesStraightToPermissions() throws Exception {
        // An empty, "0" or "null" switch all mean off. Each round stops its server so the next can
        // bind the same port.
        for (String off : new String[]{"", "0", "null"}) {
            server = serve(UrlConfig.baseUrl, off);
            SplashActivity splash = launch();
            assertNull("switch " + off, protocolDialog(splash));
            server.stop();
            server = null;
        }
    }

    @Test
    public void thirdConfigFailureSwitchesToTheFallbackUrlAndLaterLaunchesKeepIt() throws Exception {
        // Only the fallback server runs, so config requests to the base URL fail. The first two
        // failures each show a retry toast. The third switches to the fallback and stores it as
        // base_url, and once the looper runs it resets config_err_count to 0.
        server = serve(UrlConfig.fallbackBaseUrl, "0");
        launch();
        waitFor(() -> server.requests.containsKey("/sdk/config"));
        assertEquals(UrlConfig.fallbackBaseUrl, UrlConfig.baseUrl);
        assertEquals(UrlConfig.fallbackBaseUrl, sp().get("base_url", ""));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("网络连接失败，正在重新连接…", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(0, (int) sp().get("config_err_count", -1));

        // With the base URL made unreachable, the stored base_url is back in place as soon as
        // launch returns, before any request is sent.
        UrlConfig.baseUrl = "http://localhost:1/";
        server.requests.clear();
        launch();
        assertEquals(UrlConfig.fallbackBaseUrl, UrlConfig.baseUrl);
        waitFor(() -> server.requests.containsKey("/sdk/config"));
    }

    @Test
    public void aConfigAnswerWithoutAConfigCountsAsAFailure() throws Exception {
        // This server answers every path with a bare {} of length 2, a reply with no config in it.
        HttpServer empty = HttpServer.create(new InetSocketAddress(URI.create(UrlConfig.baseUrl).getPort()), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        empty.start();
        try {
            server = serve(UrlConfig.fallbackBaseUrl, "0");
            assertNull(protocolDialog(launch()));
            // The empty answer counts as a failure just like a refused connection: two toasts,
            // then the fallback with its switch off.
            assertEquals(2, ShadowToast.shownToastCount());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void failuresAddUpAcrossLaunches() throws Exception {
        server = serve(UrlConfig.fallbackBaseUrl, "0");
        // One stored failure plus two in this launch make the third, so only one retry toast shows
        // before the switch.
        sp().put("config_err_count", 1);
        launch();
        waitFor(() -> server.requests.containsKey("/sdk/config"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void declineShowsOneReusedDeclineDialogOverTheProtocolDialog() throws Exception {
        server = serve(UrlConfig.baseUrl, "1");
        SplashActivity splash = launch();
        AlertDialog protocol = protocolDialog(splash);
        // Declining opens a separate dialog over the agreement, which stays showing.
        protocol.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Dialog decline = ShadowDialog.getLatestDialog();
        assertNotSame(protocol, decline);
        assertTrue(decline.isShowing());
        assertTrue(protocol.isShowing());
        // Back closes only the decline dialog. Declining again shows the very same instance, and
        // nothing is stored as agreed.
        decline.onBackPressed();
        assertFalse(decline.isShowing());
        assertTrue(protocol.isShowing());
        protocol.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertSame(decline, ShadowDialog.getLatestDialog());
        assertTrue(decline.isShowing());
        assertFalse(sp().get("is_agree", false));
    }

    @Test
    public void denialIsRecordedActivationGoesOnAndTheNextLaunchDoesNotAsk() throws Exception {
        server = serve(UrlConfig.baseUrl, "0");
        SplashActivity splash = launch();
        // With the switch off no agreement shows, so this only waits for the permission request.
        protocolDialog(splash);
        long before = System.currentTimeMillis();
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        // A denial stores the current time as record_time; the game still starts and activation
        // still happens.
        assertTrue(sp().get("record_time", 0L) >= before);
        gameStarted();
        assertTrue(sp().get("device_active", false));

        // With the denial stored, this launch does not ask again.
        SplashActivity next = launch();
        gameStarted();
        assertNull(shadowOf(next).getLastRequestedPermission());
    }

    @Test
    public void failedOrRefusedActivationStillStartsTheGame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        server = serve(UrlConfig.baseUrl, "1");
        SplashActivity splash = launch();
        AlertDialog dialog = protocolDialog(splash);
        // The server stops before the user agrees, so activation fails. The game starts anyway,
        // and nothing is stored as activated.
        server.stop();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        gameStarted();
        assertFalse(sp().get("device_active", false));

        server = serve(UrlConfig.baseUrl, "1");
        // Without the LORSADEX_GAME_ID meta-data the activation sends game id "0", and the
        // server's answer leaves device_active unset.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.remove("LORSADEX_GAME_ID");
        launch();
        gameStarted();
        assertEquals("0", server.requests.get("/sdk/device_active").get("game_id"));
        assertFalse(sp().get("device_active", false));
    }

    @Test
    public void configRequestCarriesWhatPaySuccessesStored() throws Exception {
        // paid makes the channel's pay succeed, so each click is a recorded successful payment of
        // 0.01.
        KyzhLib.paid = true;
        TestTwoActivity game = Robolectric.buildActivity(TestTwoActivity.class).setup().get();
        game.findViewById(R.id.aqhlogin_button).performClick();
        idle();
        game.findViewById(R.id.aqhpay_button).performClick();
        game.findViewById(R.id.aqhpay_button).performClick();
        server = serve(UrlConfig.baseUrl, "0");
        launch();
        waitFor(() -> server.requests.containsKey("/sdk/config"));
        Map<String, String> params = server.requests.get("/sdk/config");
        // Two payments of 0.01 add up to 0.02 with a count of 2. These go out with the app's
        // version name on the next config request.
        assertEquals(Arrays.asList("1.0", "0.02", "2"),
                Arrays.asList(params.get("version_name"), params.get("pay_amount"), params.get("pay_times")));
    }
}
