/*
 * A dialog button listener that, when clicked, asks the UpdateDialog to install the APK with the
 * stored file name from the Downloads directory.
 */
package com.cyvatix.mergeSdk.merge.d;

import android.content.DialogInterface;

import com.cyvatix.mergeSdk.merge.b.UpdateDialog;

class InstallClickListener implements DialogInterface.OnClickListener {
    final UpdateDialog updateDialog;
    final String fileName;

    InstallClickListener(final UpdateDialog updateDialog, final String fileName) {
        this.updateDialog = updateDialog;
        this.fileName = fileName;
    }

    public void onClick(DialogInterface dialog, int which) {
        updateDialog.installApk(fileName);
    }
}
