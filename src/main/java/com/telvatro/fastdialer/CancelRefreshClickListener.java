/*
 * Cancels the clicked dialog first and then asks the bound MainActivity to refresh its contacts,
 * ignoring which button was pressed.
 */
package com.telvatro.fastdialer;

import android.content.DialogInterface;

final class CancelRefreshClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.activity.refreshContacts();
    }

    CancelRefreshClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
