/*
 * Drives the add-contact flow under Robolectric. A provider registered on the contacts authority
 * answers every query with one row, the picker's result is delivered by hand, and the test then
 * checks the form, the stored row and the style dialog. The second test denies READ_CONTACTS. It
 * checks that the form opens empty, rejects a bad phone before a missing name, and stores nothing
 * until both pass.
 */
package com.telvatro.fastdialer

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.ImageView
import com.telvatro.fastdialer.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class AddContactTest {

    /** The phone's contacts, holding the one row that the picker hands back. */
    private fun contactsProvider(name: String, number: String, photo: Uri) {
        // Registering on ContactsContract.AUTHORITY sends every contacts query the app makes to
        // this provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // The uri, projection, selection and sort are ignored; every query returns the same
            // row with number, display name and photo URI columns.
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                    MatrixCursor(arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME, Phone.PHOTO_URI)).apply { addRow(arrayOf(number, name, photo.toString())) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
    }

    @Test
    fun aPickedContactIsStoredWithItsPhotoAndStyled() {
        grant(Manifest.permission.READ_CONTACTS)
        // The padded name and the punctuated number come back below as Ann and 5551234567, so the
        // flow trims the name and keeps only the digits of the number.
        contactsProvider(" Ann ", "(555) 123 4567", pickedImage(96, 96))
        val activity = startMain().get()

        openOptions(activity)
        val options = (latestDialog() as AlertDialog).listView.adapter
        // The options must come in this order, because choose selects by position: 0 adds, 1 edits
        // and 2 opens the settings in these tests.
        assertEquals(listOf("Add new contact", "Edit contacts", "Settings"), (0 until options.count).map { options.getItem(it) })
        assertEquals("Cancel", latestDialog().findViewById<android.widget.Button>(android.R.id.button3).text)
        choose(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(Phone.CONTENT_URI, pick.intent.data)
        assertEquals(555, pick.requestCode)
        // Whatever row this URI names, the provider above answers with its single row.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/7")))
        idle()

        val form = latestDialog()
        assertEquals("Ann", form.findViewById<EditText>(R.id.contactName).text.toString())
        assertEquals("5551234567", form.findViewById<EditText>(R.id.contacPhone).text.toString())
        press(form, android.R.id.button1)
        // Saving closes the form and stores the row with type 1, the image style, because the
        // picked contact came with a photo.
        assertFalse(form.isShowing)
        val stored = App.companion.getInstance().getDb().getContacts().single()
        assertEquals("Ann", stored.name)
        assertEquals("5551234567", stored.phone)
        assertEquals(1, stored.type)

        // The style dialog offers the imported photo as its fifth choice.
        val styles = (latestDialog() as AlertDialog).listView.adapter
        // Five choices here, against four in StyleTest where the contact was typed in, so the
        // fifth appears only when a photo was imported.
        assertEquals(5, styles.count)
        assertEquals("Use the imported image", styles.getItem(4))
        choose(4)
        // The tile shows the imported photo: its width matches the 96 x 96 image the provider
        // pointed to.
        assertEquals(96, (tile(activity, 0).shown<ImageView>(R.id.image)!!.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun withoutThePermissionTheFormOpensEmptyAndChecksPhoneThenName() {
        val activity = startMain().get()
        openOptions(activity)
        choose(0)
        // The denial reaches ContactsPermissionListener.onPermissionDenied, which opens the form
        // with both fields empty.
        deny(activity, Manifest.permission.READ_CONTACTS)

        val form = latestDialog()
        assertTrue(form.isShowing)
        val name = form.findViewById<EditText>(R.id.contactName)
        val phone = form.findViewById<EditText>(R.id.contacPhone)
        assertEquals("", name.text.toString() + phone.text.toString())
        // A non-numeric phone is rejected while the name is still empty, so the phone is checked
        // before the name.
        phone.setText("call me")
        press(form, android.R.id.button1)
        assertEquals(activity.getString(R.string.fill_phone), snackbarText(phone).toString())
        // With a valid phone, the empty name is now the failure reported.
        phone.setText("5551234")
        press(form, android.R.id.button1)
        assertEquals(activity.getString(R.string.fill_name), snackbarText(phone).toString())
        // Neither failure closes the form or writes a row.
        assertTrue(form.isShowing)
        assertTrue(App.companion.getInstance().getDb().getContacts().isEmpty())
    }
}
