/*
 * Checks the phone and name typed into the new-contact dialog and, when both pass, saves the
 * contact and opens the image picker. The dialog's fields, its root view, the photo and the
 * activity are all read from the NewContactDialogListener holder. The phone is checked first and
 * then the name, and a failed check shows a message on the dialog view and leaves the dialog open.
 */
package com.telvatro.fastdialer;

import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;

import com.telvatro.fastdialer.app.App;
import com.telvatro.fastdialer.app.PrefKeys;

final class AddContactClickListener implements android.view.View.OnClickListener {
    final DialogInterface dialog;
    final NewContactDialogListener holder;

    @Override
    public final void onClick(View view) {
        String phone = this.holder.phoneField.getText().toString();
        String name = this.holder.nameField.getText().toString();
        // With both fields bad, only the phone message appears, because the name is not checked
        // until the phone passes.
        if (!Patterns.PHONE.matcher(phone).matches()) {
            View rootView = this.holder.dialogView;
            if (rootView != null) {
                String string = this.holder.activity.getString(R.string.fill_phone);
                c.a.a.a.a_2.a(rootView, string);
            }
        } else if (name.length() == 0) {
            View rootView = this.holder.dialogView;
            if (rootView != null) {
                String string2 = this.holder.activity.getString(R.string.fill_name);
                c.a.a.a.a_2.a(rootView, string2);
            }
        } else {
            int contactId = (int) App.companion.getInstance().getDb().insertContact(name, phone);
            // A result of -1 is treated as a failed insert, so no preference is written and the
            // picker is not opened.
            if (contactId == -1) {
                MainActivity mainActivity = this.holder.activity;
                String string3 = this.holder.activity.getString(R.string.cant_creat_contact);
                // The message goes to the activity rather than the dialog view, because the dialog
                // is dismissed right after.
                c.a.a.a.a_2.a(mainActivity, string3);
                this.dialog.dismiss();
                return;
            }
            App.companion.getInstance().setIntPref(PrefKeys.ContactKeys.LAST_SELECTED_INDEX, contactId);
            // The photo flag is written as true or false on each save, so a value left by an
            // earlier contact never carries over.
            if (this.holder.photo != null) {
                App.companion.getInstance().getDb().setContactImage(contactId, this.holder.photo);
                App.companion.getInstance().setBooleanPref(PrefKeys.ContactKeys.INCLUDE_PROFILE_PHOTO, true);
            } else {
                App.companion.getInstance().setBooleanPref(PrefKeys.ContactKeys.INCLUDE_PROFILE_PHOTO, false);
            }
            this.dialog.dismiss();
            this.holder.activity.showPickImageDialog();
        }
    }

    AddContactClickListener(NewContactDialogListener newContactDialogListener, DialogInterface dialogInterface) {
        this.holder = newContactDialogListener;
        this.dialog = dialogInterface;
    }
}
