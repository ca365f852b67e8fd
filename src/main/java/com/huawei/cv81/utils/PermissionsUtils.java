/*
 * The shared instance keeps one pending IPermissionsResult. checkPermissions stores it only when
 * some permissions are missing and requests them under REQUEST_CODE. onRequestPermissionsResult
 * takes it, clears it and answers pass or forbid. A second request before the answer replaces the
 * first callback, so only the latest caller hears back.
 */
package com.huawei.cv81.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to one pending callback. The activity must
 * forward onRequestPermissionsResult here.
 */
public class PermissionsUtils {
    /**
     * Results with any other code are ignored, so other requests made by the activity never reach
     * the stored callback.
     */
    private static final int REQUEST_CODE = 10086;
    private static final PermissionsUtils INSTANCE = new PermissionsUtils();

    private IPermissionsResult mPermissionsResult;

    public static PermissionsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Calls passPermissions at once when every permission is granted; otherwise asks for the
     * missing ones and answers in onRequestPermissionsResult.
     */
    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.passPermissions();
            return;
        }
        // Stored before the request so that the answer finds it; any callback still waiting is
        // replaced.
        mPermissionsResult = result;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        IPermissionsResult result = mPermissionsResult;
        // Cleared before answering, so a repeated result cannot answer twice.
        mPermissionsResult = null;
        // An empty grantResults, as for a cancelled request, counts as refused; one denied entry
        // refuses the whole set.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            result.passPermissions();
        } else {
            result.forbidPermissions();
        }
    }

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }
}
