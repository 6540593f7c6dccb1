/*
 * Wraps the support-library runtime-permission calls in one shared helper that routes each result
 * to a callback chosen by request code. requestPermissionsWithCallback stores the callback in a
 * static SparseArray under its request code and then asks the platform. The host Activity must
 * forward its onRequestPermissionsResult to this helper, which looks the callback up by the same
 * code and sorts the answer into granted, denied and no-longer-askable lists. Both the instance
 * and the callback map are created lazily with double-checked locking.
 */
package com.cyvatix.hg6kweasypermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * Created on the first getInstance call; volatile so that the double-checked lock publishes a
     * fully built object to other threads.
     */
    private static volatile PermissionHelper instance;

    /**
     * Request-code-to-callback map shared by all callers; it stays null until the first
     * registration, and onRequestPermissionsResult treats that as nothing to deliver.
     */
    private static volatile SparseArray<PermissionCallback> callbacks;


    private PermissionHelper() {
    }


    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }


    private static SparseArray<PermissionCallback> getCallbacks() {
        if (callbacks == null) {
            synchronized (PermissionHelper.class) {
                if (callbacks == null) {
                    callbacks = new SparseArray<>(1);
                }
            }
        }
        return callbacks;
    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           int[] grantResults, @NonNull Activity activity) {

        // Code 0 is the code requestPermissions uses without a callback, so results for it are
        // dropped here.
        if (requestCode == 0 || callbacks == null || callbacks.size() == 0) {
            return;
        }

        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null || permissions.length <= 0) {
            return;
        }

        // A null result array is reported as if every requested permission needed an explanation;
        // when onRationaleNeeded returns false, the whole list is also reported as denied.
        if (grantResults == null) {
            boolean handle = callback.onRationaleNeeded(requestCode, Arrays.asList(permissions));
            if (!handle) {
                callback.onPermissionsDenied(requestCode, Arrays.asList(permissions));
            }
            return;
        }

        // Results shorter than the permission list cannot be paired by index, so nothing is
        // reported.
        if (grantResults.length < permissions.length) {
            return;
        }

        boolean rationale = false;

        List<String> denied = new ArrayList<>();
        List<String> dismiss = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
                continue;
            }
            //dismiss
            denied.add(permission);
            //don't ask again
            boolean shouldAsk = shouldShowRationale(activity, permissions[i]);
            // A refused permission for which the platform no longer offers a rationale, such as
            // after the user chose not to be asked again, also goes into dismiss.
            if (!shouldAsk) {
                dismiss.add(permission);
            }
        }

        // A true return from onRationaleNeeded means the callback has handled the refusal, so
        // onPermissionsDenied is skipped.
        if (!dismiss.isEmpty()) {
            rationale = callback.onRationaleNeeded(requestCode, dismiss);
        }

        if (!rationale && !denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }

        // Fires only when every requested permission was granted; with two requested and one
        // granted, only the denied path runs.
        if (!granted.isEmpty() && granted.size() == permissions.length) {
            callback.onPermissionsGranted(requestCode);
        }

    }


    /**
     * request permission with callback function
     *
     * @param activity    activity
     * @param requestCode request code
     * @param callback    callback
     * @param permissions permissions
     */
    public void requestPermissionsWithCallback(@NonNull Activity activity, int requestCode,
                                                  PermissionCallback callback,
                                                  @NonNull String... permissions) {
        if (requestCode != 0 || callback != null) {
            getCallbacks().append(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    protected void requestPermissions(@NonNull Activity activity,
                                      @NonNull String... permissions) {
        // Uses request code 0, so the results of these requests reach no callback.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }


    protected boolean shouldShowRationale(@NonNull Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }


    public boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        // Below API 23 permissions are granted at install time, so the check always passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission that is not granted; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


}
