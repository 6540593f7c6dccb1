package com.cyvatix.hg6kweasypermission;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Default handlers only log, so subclasses override the events they need.
 */
public abstract class PermissionCallback {

    /**
     * allow permission
     * @param requestCode requestCode
     */
    public void onPermissionsGranted(int requestCode){
        PermissionLog.log("onPermissionsAccess"+"：code ="+requestCode);
    }

    /**
     * reminder permission
     * @param requestCode requestCode
     * @param rationale rationale
     * @return handle event
     */
    public boolean onRationaleNeeded(int requestCode, @NonNull List<String> rationale){
        PermissionLog.log("onDismissAsk"+"：code ="+requestCode +" " +rationale.toString());
        return false;
    }

    /**
     * apply permission denied
     * @param requestCode requestCode
     * @param dismiss dismiss
     */
    public void onPermissionsDenied(int requestCode, @NonNull List<String> dismiss){
        PermissionLog.log("onPermissionsDismiss"+"：code ="+requestCode +" "+ dismiss.toString());
    }





}
