/*
 * Opens SettingsActivity through the intent MainActivity starts, changes all three controls and
 * closes it. It then resumes the main screen and checks that the grid has re-sorted, hides names
 * and calls on a tap. The main activity is paused around the settings screen, so its resume is
 * where the new values are read.
 */
package com.telvatro.fastdialer

import android.Manifest
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.app.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun changedSettingsApplyWhenTheMainScreenReturns() {
        val app = App.companion.getInstance()
        app.setIntPref(PrefKeys.ContactKeys.SELECTION_METHOD, 2)
        app.getDb().insertContact("Ann", "5550001")
        app.getDb().insertContact("Bob", "5550002")
        installDialer()
        grant(Manifest.permission.CALL_PHONE)
        val main = startMain()
        val activity = main.get()

        openOptions(activity)
        choose(2)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        main.pause()
        // Robolectric only records the started intent, so the settings activity is built from that
        // intent here.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val method = settings.findViewById<Spinner>(R.id.callMethod)
        val order = settings.findViewById<Spinner>(R.id.contactsOrderBy)
        val showName = settings.findViewById<CheckBox>(R.id.showContactName)
        assertEquals(2, method.selectedItemPosition)
        // Order starts at 0, and show name is on from the first run.
        assertEquals(0, order.selectedItemPosition)
        assertTrue(showName.isChecked)

        // Method 1 calls on a tap and order 1 puts the newest first; the click turns the name off.
        method.setSelection(1)
        order.setSelection(1)
        showName.performClick()
        idle()
        settings.findViewById<android.view.View>(R.id.close).performClick()
        assertTrue(settings.isFinishing)

        main.resume()
        idle()
        // Bob, added last, now leads under newest first. He has no title and is dialed on a plain
        // tap because method 1 is set.
        assertEquals("Bob", tile(activity, 0).shown<TextView>(R.id.bigText)!!.text.toString())
        assertNull(tile(activity, 0).shown(R.id.title))
        activity.contactGrid!!.performItemClick(tile(activity, 0), 0, 0)
        idle()
        assertDialed(activity, "5550002")
    }
}
