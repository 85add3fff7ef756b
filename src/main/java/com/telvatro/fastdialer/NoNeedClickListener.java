package com.telvatro.fastdialer;

import android.content.DialogInterface;

/**
 * Declines the image permission: the dialog closes and the grid reloads.
 */
final class NoNeedClickListener implements DialogInterface.OnClickListener {
    final ImagePermissionListener listener;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.listener.activity.refreshContacts();
    }

    NoNeedClickListener(ImagePermissionListener listener) {
        this.listener = listener;
    }
}
