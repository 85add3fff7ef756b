/*
 * Handles the outcome of a single image permission request made through the Dexter library for
 * MainActivity. A grant goes straight to the activity's image picker. A denial reloads the
 * contacts and, if the contact grid exists, shows a message on it asking for the permission. When
 * a rationale is due, a dialog hands the request token to a retry handler and a declining handler.
 */
package com.telvatro.fastdialer;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class ImagePermissionListener implements PermissionListener {
    final MainActivity activity;


    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        // This dialog is built fresh on each rationale callback. The retry choice continues the
        // request and the declining choice cancels it, so it can never continue the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(this.activity.getString(R.string.are_you_sure_permission_images));
        builder.setCancelable(true);
        builder.setPositiveButton(this.activity.getString(R.string.repeat_permission), new RepeatPermissionClickListener(permissionToken));
        builder.setNegativeButton(this.activity.getString(R.string.no_need), new NoNeedClickListener(this, permissionToken));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        this.activity.openImagePicker();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        // The refresh runs even when the grid is null, so only the message depends on the view
        // being present.
        this.activity.refreshContacts();
        View view = this.activity.contactGrid;
        if (view != null) {
            c.a.a.a.a_2.a(view, this.activity.getString(R.string.allow_permission_image_pick));
        }
    }

    ImagePermissionListener(MainActivity activity) {
        this.activity = activity;
    }
}
