/*
 * Wires the Save button of the big-text dialog once it is shown. Replacing the button's own click
 * handler keeps the dialog from closing by itself, and the dialog is handed to
 * BigTextSaveClickListener.
 */
package com.telvatro.fastdialer

import android.content.DialogInterface
import android.support.text.emoji.widget.EmojiEditText
import android.support.v7.app.AlertDialog

class BigTextDialogListener(val activity: MainActivity, val text: EmojiEditText, val contactId: Int) : DialogInterface.OnShowListener {

    override fun onShow(dialog1: DialogInterface?) {
        val dialog = dialog1 as AlertDialog
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener(BigTextSaveClickListener(this, dialog))
    }
}
