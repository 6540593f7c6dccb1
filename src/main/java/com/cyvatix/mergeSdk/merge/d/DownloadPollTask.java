package com.cyvatix.mergeSdk.merge.d;

import android.app.DownloadManager;

import com.cyvatix.mergeSdk.merge.b.UpdateDialog;

import java.util.Timer;
import java.util.TimerTask;

class DownloadPollTask extends TimerTask {
    final UpdateDialog helper;
    final DownloadManager.Query query;
    final Timer timer;
    final DownloadManager manager;
    final String fileName;

    DownloadPollTask(final UpdateDialog helper, final DownloadManager.Query query, final Timer timer,
                     final DownloadManager manager, final String fileName) {
        this.helper = helper;
        this.query = query;
        this.timer = timer;
        this.manager = manager;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        helper.pollDownload(query, timer, manager, helper.getProgressDialog(), fileName);
    }
}
