package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.privevia.sdk.PriveViaActivity;
import com.privevia.sdk.PriveViaPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the aggregator's part: on its activity it creates the plug-in and the plug-in's activity
 * wrapper and calls them. The aggregator stand-in logs what reaches it (tag Aggregator).
 * Run it with: mvn -q test -Dtest=AggregatorExample
 */
@RunWith(RobolectricTestRunner.class)
public class AggregatorExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriveViaPlugin plugin = new PriveViaPlugin();
        PriveViaActivity pluginActivity = new PriveViaActivity(activity);
        plugin.initActivity(activity);
        pluginActivity.onStart();
        pluginActivity.onResume();
        plugin.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("login data: " + plugin.getLoginData() + ", login ext: " + plugin.getLoginExt());
        Map<String, Object> role = new HashMap<>();
        role.put("type", "start");
        role.put("role_id", "1000");
        role.put("role_name", "hero");
        role.put("level", "30");
        plugin.uploadRole(role);
        plugin.pay(new JSONObject("{\"amount\":\"6\",\"extend\":\"x\",\"product_id\":\"p6\",\"product_name\":\"60 gems\","
                + "\"role_id\":\"1000\",\"role_name\":\"hero\",\"server_id\":\"1\",\"server_name\":\"S1\"}"));
        plugin.logout();
        pluginActivity.onPause();
        plugin.onDestory(activity);
    }
}
