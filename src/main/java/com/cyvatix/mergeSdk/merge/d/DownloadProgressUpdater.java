/*
 * Pushes one progress snapshot into a ProgressDialog and shows it. It writes the size in whole
 * megabytes: 3,500,000 of 10,485,760 bytes shows "3M/10M".
 */
package com.cyvatix.mergeSdk.merge.d;

import android.app.ProgressDialog;

import com.cyvatix.mergeSdk.merge.b.UpdateDialog;

class DownloadProgressUpdater implements Runnable {
    final ProgressDialog dialog;
    final int progress;
    final long bytesSoFar;
    final long totalSize;

    DownloadProgressUpdater(final UpdateDialog updateDialog, final ProgressDialog dialog, final int progress,
                            final long bytesSoFar, final long totalSize) {
        this.dialog = dialog;
        this.progress = progress;
        this.bytesSoFar = bytesSoFar;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        dialog.setProgress(progress);
        dialog.setMessage((bytesSoFar / (1024 * 1024)) + "M/" + (totalSize / (1024 * 1024)) + "M");
        dialog.show();
    }
}
