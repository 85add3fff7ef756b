/*
 * Handles a tap that moves one contact a place up. It swaps the contact with the previous entry in
 * the adapter's list, redraws the list, then asks the database to shift the contact's stored order
 * the same way.
 */
package com.telvatro.fastdialer.adapter;

import android.view.View;

import com.telvatro.fastdialer.app.App;
import com.telvatro.fastdialer.model.Contact;

final class MoveUpClickListener implements View.OnClickListener {
    final int position;
    final Contact contact;
    final ContactAdapter adapter;

    @Override
    public final void onClick(View it) {
        // position is fixed when the listener is built, so it must still point at this contact and
        // be at least 1, or get(position - 1) throws.
        Contact prevContact = adapter.getContacts().get(position - 1);
        adapter.getContacts().set(position, prevContact);
        adapter.getContacts().set(position - 1, contact);

        adapter.notifyDataSetChanged();
        App.companion.getInstance().getDb().shiftOrder(contact.getId(), true);
    }

    MoveUpClickListener(ContactAdapter adapter, int position, Contact contact) {
        this.adapter = adapter;
        this.position = position;
        this.contact = contact;
    }
}
