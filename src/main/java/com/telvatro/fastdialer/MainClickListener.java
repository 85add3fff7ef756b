/*
 * Turns off delete mode on the bound MainActivity when the attached view is clicked; the clicked
 * view itself is not used.
 */
package com.telvatro.fastdialer;

import android.view.View;

final class MainClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.setDeleteModeVisible(false);
    }

    MainClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
