/*
 * Reads the holder's contact id, text field and activity only when Save is pressed, so whatever is
 * in the field at that moment is what gets stored for the tile.
 */
package com.telvatro.fastdialer

import android.support.v7.app.AlertDialog
import android.view.View
import com.telvatro.fastdialer.app.App

/**
 * The Save button of the big text dialog: stores the typed text as the tile's text, closes the
 * dialog and reloads the grid.
 */
class BigTextSaveClickListener(private val holder: BigTextDialogListener, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        App.companion.getInstance().getDb().setContactText(holder.contactId, holder.text.text.toString())
        dialog.dismiss()
        // Runs after the write, so the reload reads the new text; StyleTest then finds it on the
        // tile.
        holder.activity.refreshContacts()
    }
}
