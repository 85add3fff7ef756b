/*
 * Adds contacts by typing them in after the picker returns with no result, then works through the
 * style dialog that follows each save: an image, big text, a colour, the name, or cancel. Two more
 * tests cover the storage permission. A denial reloads the grid with a snackbar, and the rationale
 * dialog either resumes the request or declines it and lets the Dexter screen finish. stored finds
 * a saved contact by name and fails unless exactly one matches.
 */
package com.telvatro.fastdialer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.karumi.dexter.DexterActivity
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.model.Contact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class StyleTest {

    /** Adds a contact typed in after the contact picker was left, which opens the style dialog. */
    private fun add(activity: MainActivity, name: String) {
        openOptions(activity)
        choose(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result with no data leads to the empty form, as a denied contacts permission
        // does.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        idle()
        val form = latestDialog()
        form.findViewById<EditText>(R.id.contactName).setText(name)
        form.findViewById<EditText>(R.id.contacPhone).setText("5550100")
        press(form, android.R.id.button1)
    }

    private fun stored(name: String): Contact = App.companion.getInstance().getDb().getContacts().single { it.name == name }

    @Test
    fun eachChoiceStoresTheTileStyle() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = startMain().get()

        add(activity, "Ann")
        // Four choices, because this contact was typed in without a photo.
        assertEquals(4, (latestDialog() as android.support.v7.app.AlertDialog).listView.adapter.count)
        choose(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Choice 0 opens the document picker, and the request code is checked before the result is
        // delivered to the activity.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        assertEquals(909, pick.requestCode)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(pickedImage(1200, 800)))
        idle()
        assertEquals(1, stored("Ann").type)
        // From a 1200 x 800 source, the checks expect 400 for both the stored width and the height
        // shown on the tile.
        assertEquals(400, stored("Ann").image!!.width)
        assertEquals(400, (tile(activity, 0).shown<ImageView>(R.id.image)!!.drawable as BitmapDrawable).bitmap.height)

        add(activity, "Bob")
        choose(1)
        val bigText = latestDialog()
        bigText.findViewById<EditText>(R.id.displayText).setText("Boss")
        // Save runs BigTextSaveClickListener, which stores Boss as the value and reloads the grid.
        press(bigText, android.R.id.button1)
        assertFalse(bigText.isShowing)
        assertEquals("Boss", stored("Bob").value)
        assertEquals("Boss", tile(activity, 1).shown<TextView>(R.id.bigText)!!.text.toString())

        add(activity, "Cat")
        choose(2)
        // The colour dialog's positive button stores type 3 with the ARGB int as text, and the
        // tile's background must equal that int.
        press(latestDialog(), android.R.id.button1)
        val colour = stored("Cat")
        assertEquals(3, colour.type)
        assertEquals(colour.value!!.toInt(), (tile(activity, 2).shown<View>(R.id.color)!!.background as ColorDrawable).color)

        add(activity, "Dan")
        choose(3)
        // Choice 3 stores the name itself as the value, so the big text reads Dan.
        assertEquals("Dan", stored("Dan").value)
        assertEquals("Dan", tile(activity, 3).shown<TextView>(R.id.bigText)!!.text.toString())

        add(activity, "Eve")
        val styles = latestDialog()
        // The neutral button closes the dialog without choosing a style, and the tile still shows
        // the name as text.
        press(styles, android.R.id.button3)
        assertFalse(styles.isShowing)
        assertEquals("Eve", tile(activity, 4).shown<TextView>(R.id.bigText)!!.text.toString())
    }

    @Test
    fun withoutTheStoragePermissionTheGridReloadsAndSaysWhy() {
        grant(Manifest.permission.READ_CONTACTS)
        val activity = startMain().get()
        add(activity, "Ann")
        choose(0)
        // The denial leaves Ann as a text tile and puts the reason on a snackbar over the grid.
        deny(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        assertEquals(activity.getString(R.string.allow_permission_image_pick), snackbarText(activity.contactGrid!!).toString())
        assertEquals("Ann", tile(activity, 0).shown<TextView>(R.id.bigText)!!.text.toString())
    }

    @Test
    fun theRationaleAsksAgainOrLetsTheUserDecline() {
        grant(Manifest.permission.READ_CONTACTS)
        // With the rationale flag set, the storage request first shows the
        // are_you_sure_permission_images dialog on the Dexter screen.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        val activity = startMain().get()
        fun rationale(name: String): ActivityController<DexterActivity> {
            add(activity, name)
            choose(0)
            val dexter = dexterScreen(activity)
            assertEquals(activity.getString(R.string.are_you_sure_permission_images),
                    latestDialog().findViewById<TextView>(android.R.id.message).text.toString())
            return dexter
        }

        val asked = rationale("Ann").get()
        // Nothing has been requested until the positive button, RepeatPermissionClickListener,
        // sends the system request.
        assertNull(shadowOf(asked).lastRequestedPermission)
        press(latestDialog(), android.R.id.button1)
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), shadowOf(asked).lastRequestedPermission.requestedPermissions.toList())
        // Ann's request is answered with a denial before the next contact is added.
        asked.onRequestPermissionsResult(42, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()

        val declined = rationale("Bob")
        val dialog = latestDialog()
        // The negative button, NoNeedClickListener, cancels the request: nothing is asked, Bob's
        // tile reloads as text and the Dexter screen finishes.
        press(dialog, android.R.id.button2)
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(declined.get()).lastRequestedPermission)
        assertEquals("Bob", tile(activity, 1).shown<TextView>(R.id.bigText)!!.text.toString())
        assertTrue(declined.get().isFinishing)
    }
}
