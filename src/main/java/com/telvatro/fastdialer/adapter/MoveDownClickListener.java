/*
 * Handles a tap that moves one contact a place down. It swaps the contact with the next entry in
 * the adapter's list, redraws the list, then asks the database to shift the contact's stored order
 * the same way.
 */
package com.telvatro.fastdialer.adapter;

import android.view.View;

import com.telvatro.fastdialer.app.App;
import com.telvatro.fastdialer.model.Contact;

final class MoveDownClickListener implements View.OnClickListener {
    final int position;
    final Contact contact;
    final ContactAdapter adapter;

    @Override
    public final void onClick(View it) {
        // position is fixed when the listener is built, so it must still point at this contact and
        // be below the last index, or get(position + 1) throws.
        Contact nextContact = adapter.getContacts().get(position + 1);
        adapter.getContacts().set(position, nextContact);
        adapter.getContacts().set(position + 1, contact);

        adapter.notifyDataSetChanged();
        App.companion.getInstance().getDb().shiftOrder(contact.getId(), false);
    }

    MoveDownClickListener(ContactAdapter adapter, int position, Contact contact) {
        this.adapter = adapter;
        this.position = position;
        this.contact = contact;
    }
}
