/*
 * Cancels whichever dialog was clicked and ignores the button index; it holds no state, so one
 * INSTANCE can be shared.
 */
package com.telvatro.fastdialer;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

    CancelDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
