/*
 * A dialog button listener whose click does nothing, so the button's default dismissal is its only
 * effect.
 */
package com.cyvatix.mergeSdk.merge.d;

import android.content.DialogInterface;

import com.cyvatix.mergeSdk.merge.b.UpdateDialog;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(final UpdateDialog updateDialog) {

    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
