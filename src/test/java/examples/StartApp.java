package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lorsadex.mobile.config.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;

import platformserver.PlatformServer;

/**
 * Starts the app as a launcher would: the manifest's launcher activity in Robolectric, with the
 * platform server stand-in on this machine. It prints what the app logs and shows until the app
 * waits for the user. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        PlatformServer server = new PlatformServer(URI.create(UrlConfig.baseUrl).getPort(), "1",
                UrlConfig.baseUrl + "user_protocol.html", UrlConfig.baseUrl + "privacy_protocol.html");
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            System.out.println("launcher: " + info.activityInfo.name);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Robolectric.buildActivity(type, launcher).setup();
            Dialog dialog = null;
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                    break;
                }
            }
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("shown, waiting for the user: " + message.getText());
        } finally {
            server.stop();
        }
    }
}
