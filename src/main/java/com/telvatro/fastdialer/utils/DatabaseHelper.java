/*
 * Keeps contacts and a click history in a local SQLite database. A contact row's type marks what
 * its value holds: the setters here store 1 with an image, 2 with text, 3 with a colour string.
 * getContacts orders rows by the sort preference read through App. shiftOrder and deleteContact
 * call renumberOrder, which rewrites the order column to 1..n only when that preference selects
 * order sort. New contacts start at order 99999 until the next renumbering.
 */
package com.telvatro.fastdialer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.telvatro.fastdialer.app.App;
import com.telvatro.fastdialer.app.PrefKeys;
import com.telvatro.fastdialer.model.Contact;

import java.util.ArrayList;
import java.util.Iterator;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final Companion companion = new Companion();
    private static final String tag;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist. ORDER is an SQL keyword, so the
        // order column is backquoted in every query.
        db.execSQL("CREATE TABLE \"contacts\" ( `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `type` int, `title` TEXT, `value` TEXT, `phone` TEXT, `image` BLOB, `clicked` int DEFAULT '0', `created_at` int, `order` int DEFAULT '0')");
        db.execSQL("CREATE TABLE \"history\" ( `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `contact_id` int, `time` int)");
    }

    public final ArrayList<Contact> getContacts() {
        String orderBy;
        // The sort preference picks the ORDER BY clause: 1 gives newest id first, 2 gives most
        // clicked first, 3 gives stored order, and 0 or any other value gives oldest id first.
        switch (App.companion.getInstance().getIntPref(PrefKeys.contactKeys.getSortKey())) {
            case 1:
                orderBy = "`id` DESC";
                break;
            case 2:
                orderBy = "`clicked` DESC";
                break;
            case 3:
                orderBy = "`order` ASC";
                break;
            default:
                orderBy = "`id` ASC";
        }

        String query = "SELECT   `id`, `type`, `title`, `value`, `image`, `phone`, `clicked`, `created_at`, `order`  FROM contacts ORDER BY " + orderBy;

        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().rawQuery(query, null);
            // An empty table returns a fresh empty list without building any contacts.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return new ArrayList<>();
            }

            ArrayList<Contact> contacts = new ArrayList<>(cursor.getCount());
            int loopOrder = 0;
            while (cursor.moveToNext()) {
                // Rows without a stored order get consecutive positions after the previous one.
                if (cursor.getInt(8) == 0) {
                    ++loopOrder;
                } else {
                    // Example: stored orders 0, 0, 5, 0 come out as positions 1, 2, 5, 6.
                    loopOrder = cursor.getInt(8);
                }

                // Column indexes follow the SELECT list, not the table layout, so image is 4 and
                // phone is 5.
                contacts.add(
                        new Contact(cursor.getInt(0),
                                cursor.getInt(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                BitmapUtils.instance.toBitmap(cursor.getBlob(4)),
                                cursor.getString(5),
                                cursor.getInt(6),
                                cursor.getLong(7),
                                loopOrder));
            }

            cursor.close();
            return contacts;
        } catch (SQLException e) {
            if (cursor != null) {
                cursor.close();
            }
            return new ArrayList<>();
        }
    }

    /**
     * Each click raises the contact's counter, which drives sort value 2, and also adds a
     * timestamped history row.
     */
    public final void incrementClicked(int contactId) {
        this.getWritableDatabase()
                .execSQL("UPDATE contacts SET clicked=clicked+1 WHERE id=?", new String[]{String.valueOf(contactId)});
        this.recordHistory(contactId);
    }

    public final void recordHistory(int contactId) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        // Time is stored in milliseconds since the epoch.
        values.put("time", System.currentTimeMillis());
        this.getWritableDatabase().insert("history", null, values);
    }

    /**
     * Returns the new row id, or -1 if the insert fails. The display value starts as the title
     * with text type 2, and there is no image.
     */
    public final long insertContact(String title, String phone) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("value", title);
        values.put("type", 2);
        // With order sort (ASC), 99999 places the new contact after the renumbered ones until
        // renumberOrder gives it its real position.
        values.put("`order`", 99999);
        values.put("phone", phone);
        values.putNull("image");
        values.put("created_at", System.currentTimeMillis());
        return this.getWritableDatabase().insert("contacts", null, values);
    }

    public final void setContactImage(int contactId, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        // A null bitmap stores a null image but still sets type 1.
        values.put("image", BitmapUtils.instance.toPngBytes(bitmap));
        this.getWritableDatabase().update("contacts", values, "id = ?", new String[]{String.valueOf(contactId)});
    }

    public final void setContactText(int contactId, String text) {
        ContentValues values = new ContentValues();
        values.put("type", 2);
        values.put("value", text);
        this.getWritableDatabase().update("contacts", values, "id = ?", new String[]{String.valueOf(contactId)});
    }

    /**
     * Switches the contact back to text mode with its title as the shown value.
     */
    public final void resetValueToTitle(int contactId) {
        this.getWritableDatabase()
                .execSQL("UPDATE contacts SET value=title, type = 2  WHERE id=?", new String[]{String.valueOf(contactId)});
    }

    public final void setContactColor(int contactId, String color) {
        ContentValues values = new ContentValues();
        values.put("type", 3);
        values.put("value", color);
        this.getWritableDatabase().update("contacts", values, "id = ?", new String[]{String.valueOf(contactId)});
    }

    // Swaps the order value of the contact with a neighbouring row.
    public final void shiftOrder(int contactId, boolean up) {
        String sign;
        String reverseSign;
        if (up) {
            sign = "-";
            reverseSign = "+";
        } else {
            sign = "+";
            reverseSign = "-";
        }

        // New contacts all start at 99999, so orders are made consecutive first and the neighbour
        // is exactly one away.
        this.renumberOrder();
        // The neighbour is the row whose order is one below (up) or one above (down) the
        // contact's. Its order moves opposite to the contact's.
        this.getWritableDatabase()
                .execSQL("UPDATE contacts SET `order`=`order`" + reverseSign + "1 WHERE `order` = (SELECT `order` FROM contacts WHERE id = ?)" + sign + "1", new String[]{String.valueOf(contactId)});
        // Example, moving up a contact at order 4: the row at order 3 becomes 4, then the contact
        // becomes 3. Run the other way round, the subquery would read the contact's new order and
        // move the wrong row.
        this.getWritableDatabase()
                .execSQL("UPDATE contacts SET `order`=`order`" + sign + "1  WHERE id = ?", new String[]{String.valueOf(contactId)});
    }

    /**
     * Only for sort value 3. Contacts are read in ascending stored order and given orders 1, 2, 3,
     * … in that sequence. Example: orders 2, 99999, 99999 become 1, 2, 3, with the two 99999 rows
     * kept in whatever order the query returned them.
     */
    public final void renumberOrder() {
        if (App.companion.getInstance().getIntPref(PrefKeys.contactKeys.getSortKey()) != 3) {
            return;
        }

        Iterator<Contact> iterator = this.getContacts().iterator();
        int index = 1;
        while (iterator.hasNext()) {
            Contact contact = iterator.next();

            this.getWritableDatabase()
                    .execSQL("UPDATE contacts SET `order`=" + index + "  WHERE `id` = ? ", new Integer[]{contact.getId()});
            ++index;
        }
    }

    public final void deleteContact(int contactId) {
        this.getWritableDatabase().delete("contacts", "id = ?", new String[]{String.valueOf(contactId)});
        // Renumbering after the delete closes the gap, so the neighbours stay exactly one apart
        // for shiftOrder.
        this.renumberOrder();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class Companion {

        private Companion() {
        }
    }

    public DatabaseHelper(Context context) {
        // Opens or creates the database file dialer_contacts at schema version 1.
        super(context, "dialer_contacts", null, 1);
    }

    static {
        tag = DatabaseHelper.class.getSimpleName();
    }
}
