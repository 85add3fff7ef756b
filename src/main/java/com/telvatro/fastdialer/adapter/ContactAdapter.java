/*
 * Fills each grid tile from one Contact. Exactly one of the image, big text and colour views is
 * shown, according to type. The title follows the show-name setting, and the order bar with its
 * up, down and delete buttons appears only in delete mode. Both flags are fields read on every
 * getView, so setDeleteMode redraws at once, while a refresh takes effect at the next redraw. The
 * move and remove listeners get the adapter, the position and the contact, so they can edit the
 * shared list and redraw it.
 */
package com.telvatro.fastdialer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatro.fastdialer.R;
import com.telvatro.fastdialer.app.App;
import com.telvatro.fastdialer.app.PrefKeys;
import com.telvatro.fastdialer.model.Contact;

import java.util.ArrayList;

/**
 * The grid's tiles. The list given here is the one the adapter shows, so clear, addAll and the
 * move and remove listeners all change it in place.
 */
public final class ContactAdapter extends ArrayAdapter<Contact> {
    private final ArrayList<Contact> contacts;
    /**
     * Set only through setDeleteMode; while it is true, every tile shows its order bar.
     */
    private boolean deleteMode;
    /**
     * Cached copy of the show-name preference. The constructor fills it so the first draw is
     * right; a later change is seen only after refresh.
     */
    private boolean showName;

    public ContactAdapter(Context context, ArrayList<Contact> contacts) {
        super(context, 0, contacts);
        this.contacts = contacts;
        this.refresh();
    }

    public final ArrayList<Contact> getContacts() {
        return this.contacts;
    }

    public final void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        this.notifyDataSetChanged();
    }

    /**
     * Reads the "show contact name" setting again.
     */
    public final void refresh() {
        this.showName = App.companion.getInstance().getBooleanPref(PrefKeys.contactKeys.getShowContactNameKey());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the visibility and listeners it had before, so every view state
        // below is set on each call, not only on inflation.
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.getContext()).inflate(R.layout.contact_tile, parent, false);
        Contact contact = this.contacts.get(position);

        // Type 1 shows the image, 2 the value as text, 3 the value as the ARGB int of a colour.
        ImageView image = view.findViewById(R.id.image);
        image.setImageBitmap(contact.getImage());
        image.setVisibility(contact.getType() == 1 ? View.VISIBLE : View.GONE);
        TextView bigText = view.findViewById(R.id.bigText);
        bigText.setText(contact.getValue());
        bigText.setVisibility(contact.getType() == 2 ? View.VISIBLE : View.GONE);
        View color = view.findViewById(R.id.color);
        // Only type 3 parses the value, so text values of other types never reach parseInt; a
        // stored Color.RED string, for example, parses back to that ARGB int.
        if (contact.getType() == 3) {
            color.setBackgroundColor(Integer.parseInt(contact.getValue()));
        }
        color.setVisibility(contact.getType() == 3 ? View.VISIBLE : View.GONE);

        TextView title = view.findViewById(R.id.title);
        title.setText(contact.getName());
        // A null name hides the title even when the setting is on.
        title.setVisibility(this.showName && contact.getName() != null ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.order).setVisibility(this.deleteMode ? View.VISIBLE : View.GONE);
        View up = view.findViewById(R.id.orderUp);
        // INVISIBLE keeps the space the arrow takes, unlike GONE. With three tiles, tile 0 has no
        // up arrow and tile 2 no down arrow.
        up.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        // New listeners are made on each call, so a recycled view always carries the position and
        // contact it now shows.
        up.setOnClickListener(new MoveUpClickListener(this, position, contact));
        View down = view.findViewById(R.id.orderDown);
        down.setVisibility(position < this.contacts.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        down.setOnClickListener(new MoveDownClickListener(this, position, contact));
        view.findViewById(R.id.delete).setOnClickListener(new RemoveClickListener(this, position, contact));
        return view;
    }
}
