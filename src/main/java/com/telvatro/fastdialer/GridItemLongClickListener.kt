/*
 * Handles a long press on a contact tile in every selection mode, including mode 0. It uses the
 * same click counting, confirmation and missing-number handling as the short tap.
 */
package com.telvatro.fastdialer

import android.view.View
import android.widget.AdapterView
import c.a.a.a.a_2
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.model.Contact

class GridItemLongClickListener(private val activity: MainActivity): AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>, view: View?, position: Int, id: Long): Boolean {
        val contact = parent.getItemAtPosition(position) as Contact
        App.companion.getInstance().getDb().incrementClicked(contact.id)
        val phone = contact.phone
        if (phone != null && phone.isNotEmpty()) {
            // mode 2 asks for confirmation before calling
            if (activity.selectionMode == 2) {
                activity.showCallConfirm(contact.name ?: activity.getString(R.string.contact), phone)
            } else {
                activity.checkCallPermission(phone)
            }
        } else {
            // If contactGrid is null, nothing is shown for a contact without a number.
            activity.contactGrid?.run {
                a_2.a(this, activity.getString(R.string.no_valid_phone_number))
            }
        }
        // Returning true consumes the long press, so the grid does not also fire the item click
        // listener for it.
        return true;
    }
}
