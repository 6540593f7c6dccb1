package com.cyvatix.mergeSdk.merge.d;

import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener {
    final DownloadHelper helper;
    final String fileName;

    InstallClickListener(final DownloadHelper helper, final String fileName) {
        this.helper = helper;
        this.fileName = fileName;
    }

    public void onClick(DialogInterface dialog, int which) {
        helper.installApk(fileName);
    }
}
