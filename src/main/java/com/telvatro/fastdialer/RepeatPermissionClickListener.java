/*
 * Holds the Dexter token handed to the rationale dialog. On the positive button it resumes that
 * request, so the system prompt follows.
 */
package com.telvatro.fastdialer;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

/**
 * Asks for the image permission again by continuing the pending request.
 */
final class RepeatPermissionClickListener implements DialogInterface.OnClickListener {
    final PermissionToken token;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.token.continuePermissionRequest();
    }

    RepeatPermissionClickListener(PermissionToken token) {
        this.token = token;
    }
}
