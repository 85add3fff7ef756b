/*
 * Backs the decline button of the image-permission rationale. It keeps the Dexter token of the
 * request being asked about and the listener whose activity is reloaded.
 */
package com.telvatro.fastdialer;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

/**
 * Declines the image permission: the dialog closes, the pending request is cancelled and the grid
 * reloads.
 */
final class NoNeedClickListener implements DialogInterface.OnClickListener {
    final ImagePermissionListener listener;
    final PermissionToken token;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Cancelling the token ends the pending request without any system prompt; StyleTest
        // checks that no permission was then requested.
        this.token.cancelPermissionRequest();
        // The reload shows the new contact with no image set; StyleTest sees its name as big text.
        this.listener.activity.refreshContacts();
    }

    NoNeedClickListener(ImagePermissionListener listener, PermissionToken token) {
        this.listener = listener;
        this.token = token;
    }
}
