/*
 * Maps main menu list positions to actions: 0 checks the contacts permission, 1 turns on delete
 * mode, 2 opens settings, and any other index does nothing.
 */
package com.telvatro.fastdialer;

import android.content.DialogInterface;
import android.content.Intent;

final class MainMenuClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            this.activity.checkContactsPermission();
            return;
        }
        Intent intent;
        if (i == 1) {
            this.activity.setDeleteModeVisible(true);
        } else if (i == 2) {
            // The flag is raised only on the settings path, before SettingsActivity is started.
            this.activity.needsRefresh = true;
            intent = new Intent(this.activity, SettingsActivity.class);
            this.activity.startActivity(intent);
        }
    }

    MainMenuClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
