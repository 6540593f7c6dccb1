package com.cyvatix.mergeSdk.merge.d;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(final DownloadHelper helper) {

    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
