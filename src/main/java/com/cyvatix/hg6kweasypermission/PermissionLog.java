/*
 * Writes non-empty permission messages to the debug log under a fixed tag.
 */
package com.cyvatix.hg6kweasypermission;

import android.text.TextUtils;
import android.util.Log;

public class PermissionLog {

    public static void log(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        Log.d("PermissionHelper", info);
    }
}
