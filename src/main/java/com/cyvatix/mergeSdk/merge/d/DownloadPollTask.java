/*
 * A TimerTask that does one DownloadManager poll per tick by calling UpdateDialog.pollDownload,
 * which also cancels the timer when the download ends. It asks the dialog for its progress dialog
 * on every run, so a replacement is picked up.
 */
package com.cyvatix.mergeSdk.merge.d;

import android.app.DownloadManager;

import com.cyvatix.mergeSdk.merge.b.UpdateDialog;

import java.util.Timer;
import java.util.TimerTask;

class DownloadPollTask extends TimerTask {
    final UpdateDialog updateDialog;
    final DownloadManager.Query query;
    final Timer timer;
    final DownloadManager manager;
    final String fileName;

    DownloadPollTask(final UpdateDialog updateDialog, final DownloadManager.Query query, final Timer timer,
                     final DownloadManager manager, final String fileName) {
        this.updateDialog = updateDialog;
        this.query = query;
        this.timer = timer;
        this.manager = manager;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        updateDialog.pollDownload(query, timer, manager, updateDialog.getProgressDialog(), fileName);
    }
}
