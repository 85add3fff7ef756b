/*
 * Handles a tap that deletes one contact, first from the adapter's list and then from the
 * database.
 */
package com.telvatro.fastdialer.adapter;

import android.view.View;

import com.telvatro.fastdialer.app.App;
import com.telvatro.fastdialer.model.Contact;

final class RemoveClickListener implements View.OnClickListener {
    final int position;
    final Contact contact;
    final ContactAdapter adapter;

    @Override
    public final void onClick(View it) {
        // The list entry is removed by its index and the database row by the contact's id, so the
        // captured position must still match this contact.
        adapter.getContacts().remove(position);
        adapter.notifyDataSetChanged();
        App.companion.getInstance().getDb().deleteContact(contact.getId());
    }

    RemoveClickListener(ContactAdapter adapter, int position, Contact contact) {
        this.adapter = adapter;
        this.position = position;
        this.contact = contact;
    }
}
