/*
 * Handles a short tap on a contact tile according to the activity's selectionMode. Mode 0 only
 * shows a hint, mode 2 asks before calling, and any other value goes straight to the permission
 * check and the dialer.
 */
package com.telvatro.fastdialer

import android.view.View
import android.widget.AdapterView
import c.a.a.a.a_2
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.model.Contact

class GridItemClickListener(private val activity: MainActivity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // mode 0 handles calls on long click only
        if (activity.selectionMode != 0) {
            val contact = parent.getItemAtPosition(position) as Contact
            // The click is counted before the phone number is checked, so tiles without a number
            // are counted too.
            App.companion.getInstance().getDb().incrementClicked(contact.id)
            val phone = contact.phone
            if (phone != null && phone.isNotEmpty()) {
                // mode 2 asks for confirmation before calling
                if (activity.selectionMode == 2) {
                    // A contact with a null name is shown in the prompt under the generic contact
                    // string.
                    activity.showCallConfirm(contact.name ?: activity.getString(R.string.contact), phone)
                } else {
                    activity.checkCallPermission(phone)
                }
            } else {
                // If contactGrid is still null, the missing-number message is skipped.
                activity.contactGrid?.run {
                    a_2.a(this, activity.getString(R.string.no_valid_phone_number))
                }
            }
        } else {
            a_2.a(activity, activity.getString(R.string.use_long_click))
        }
    }
}
