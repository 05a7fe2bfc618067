/*
 * Base for the Robolectric tests. Before each test it clears the SDK singleton, the channel
 * library's static login and payment state, the recorded callbacks and the captured log. After
 * each test it puts back the two server URLs a test may have changed. Helpers run the main looper
 * so posted work executes, and they search the log.
 */
package com.lorsadex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kyzh.sdk2.init.KyzhLib;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.config.UrlConfig;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: each starts as a new process would, and waits for the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Read once when the class loads, before any test can change them.
     */
    private static final String BASE_URL = UrlConfig.baseUrl;
    private static final String FALLBACK_URL = UrlConfig.fallbackBaseUrl;

    @Before
    public void newProcess() throws Exception {
        // The field is private, so reflection sets it to null, as in a fresh process.
        Field instance = ChituSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        KyzhLib.paid = false;
        KyzhLib.appId = null;
        KyzhLib.token = null;
        ChannelSdkManager.getInstance().results.clear();
        ChannelListenerContainer.getInstance().results.clear();
        ShadowLog.clear();
    }

    @After
    public void restoreUrls() {
        UrlConfig.baseUrl = BASE_URL;
        UrlConfig.fallbackBaseUrl = FALLBACK_URL;
    }

    /** Runs the main thread until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the looper runs, so one that already holds returns at
        // once. Otherwise the looper idles and the loop sleeps 10 ms between checks.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }
}
