package com.telvatro.fastdialer;

import android.content.DialogInterface;

import com.telvatro.fastdialer.app.App;

/**
 * Handles the per-contact action list. The contact id is fixed when the listener is built, and only
 * case 3 uses it.
 */
final class ContactActionClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int contactId;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                this.activity.checkStoragePermission();
                return;
            case 1:
                this.activity.showBigTextDialog();
                return;
            case 2:
                this.activity.showColorPicker();
                return;
            case 3:
                // The tile goes back to showing the contact's name, and the grid is reloaded right
                // after.
                App.companion.getInstance().getDb().resetValueToTitle(this.contactId);
                this.activity.refreshContacts();
                return;
            case 4:
                // Only index 4 closes the dialog explicitly. Indexes above 4 are ignored.
                dialogInterface.dismiss();
                this.activity.refreshContacts();
                return;
            default:
                return;
        }
    }

    ContactActionClickListener(MainActivity mainActivity, int contactId) {
        this.activity = mainActivity;
        this.contactId = contactId;
    }
}
