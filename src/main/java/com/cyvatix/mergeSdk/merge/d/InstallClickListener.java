package com.cyvatix.mergeSdk.merge.d;

import android.content.DialogInterface;

import com.cyvatix.mergeSdk.merge.b.UpdateDialog;

class InstallClickListener implements DialogInterface.OnClickListener {
    final UpdateDialog helper;
    final String fileName;

    InstallClickListener(final UpdateDialog helper, final String fileName) {
        this.helper = helper;
        this.fileName = fileName;
    }

    public void onClick(DialogInterface dialog, int which) {
        helper.installApk(fileName);
    }
}
