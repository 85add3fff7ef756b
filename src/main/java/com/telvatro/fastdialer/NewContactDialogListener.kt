/*
 * Wires the Add button of the new-contact dialog once the dialog is shown. The button gets
 * AddContactClickListener with this listener and the dialog, and the fields and photo passed in
 * are kept on this listener.
 */
package com.telvatro.fastdialer

import android.content.DialogInterface
import android.graphics.Bitmap
import android.support.text.emoji.widget.EmojiEditText
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText

class NewContactDialogListener(@JvmField val activity: MainActivity, @JvmField val phoneField: EditText, @JvmField val nameField: EmojiEditText, @JvmField val dialogView: View, @JvmField val photo: Bitmap?) : DialogInterface.OnShowListener {

    override fun onShow(dialog1: DialogInterface?) {
        val dialog = dialog1 as AlertDialog
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener(AddContactClickListener(this, dialog))
    }
}
