/*
 * Asks for runtime permissions and reports the outcome to a listener. If every permission is
 * already held, the listener hears of the grant at once. Otherwise the activity, request code and
 * listener go into static fields and the system is asked. onRequestPermissionsResult answers only
 * the stored code, clears the listener first so a repeated result is ignored, and collects the
 * denied permissions. Only one request can be pending: a new one overwrites the stored state.
 */
package com.lorsadex.mobile.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions; the activity's result comes back through
 * ChituPlatform.chituOnRequestPermissionsResult.
 */
public class PermissionUtil {
    private static Activity pendingActivity;
    private static int pendingCode;
    private static PermissionListener pendingListener;

    public interface PermissionListener {
        void onPermissionGranted();

        /** finalHadAskedPermission: the user chose not to be asked again for one of them. */
        void onPermissionDenied(String[] permission, boolean finalHadAskedPermission);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          PermissionListener listener) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pendingActivity = activity;
                pendingCode = requestCode;
                pendingListener = listener;
                activity.requestPermissions(permissions, requestCode);
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pendingListener == null || requestCode != pendingCode) {
            return;
        }
        PermissionListener listener = pendingListener;
        pendingListener = null;
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            // A result array shorter than the permissions counts the missing entries as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // One denied permission for which no rationale should be shown marks the whole
                // answer as never-ask-again.
                neverAskAgain |= !pendingActivity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), neverAskAgain);
        }
    }
}
