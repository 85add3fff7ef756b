/*
 * Closes the bound SettingsActivity by finishing it when the attached view is clicked; the view
 * argument is ignored.
 */
package com.telvatro.fastdialer;

import android.view.View;

final class SettingsCloseClickListener implements android.view.View.OnClickListener {
    final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    SettingsCloseClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
