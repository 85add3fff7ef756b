/*
 * Covers the three selection methods, the permission path after an earlier denial, and a contact
 * with no number. Every test installs a dialer and grants CALL_PHONE first. Setting
 * SELECTION_METHOD and then pausing and resuming makes the running activity pick up the new method
 * without a restart. The first test also checks that each completed call adds one to the contact's
 * clicked count and one row to history.
 */
package com.telvatro.fastdialer

import android.Manifest
import android.support.v7.app.AlertDialog
import android.widget.GridView
import android.widget.TextView
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.app.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CallTest {
    private val app = App.companion.getInstance()

    @Before
    fun phone() {
        installDialer()
        grant(Manifest.permission.CALL_PHONE)
    }

    private fun tap(grid: GridView, position: Int) {
        // performItemClick goes through the grid's item click listener, as a real tap does.
        grid.performItemClick(grid.getChildAt(position), position, 0)
        idle()
    }

    private fun longPress(grid: GridView, position: Int) {
        grid.onItemLongClickListener.onItemLongClick(grid, grid.getChildAt(position), position, 0)
        idle()
    }

    @Test
    fun eachSelectionMethodDialsAndCountsThePress() {
        val ann = app.getDb().insertContact("Ann", "5551234").toInt()
        // With no name, the confirm text becomes Call contact?, which the tap on position 1
        // checks.
        app.getDb().insertContact(null, "5559876")
        val controller = startMain()
        val activity = controller.get()
        val grid = activity.contactGrid!!

        // 0, the default: a tap only points to the long press.
        tap(grid, 0)
        // Under method 0 a tap only shows a toast and starts nothing.
        assertEquals(activity.getString(R.string.use_long_click), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        longPress(grid, 0)
        assertDialed(activity, "5551234")

        app.setIntPref(PrefKeys.ContactKeys.SELECTION_METHOD, 1)
        // Pause and resume let MainActivity read the new method, so a settings change needs no
        // restart.
        controller.pause().resume()
        tap(grid, 0)
        assertDialed(activity, "5551234")

        app.setIntPref(PrefKeys.ContactKeys.SELECTION_METHOD, 2)
        controller.pause().resume()
        // Under method 2 both a tap and a long press ask first, and cancelling dials nothing.
        tap(grid, 1)
        var dialog = latestDialog() as AlertDialog
        assertEquals("Call contact?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(dialog, android.R.id.button2)
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
        longPress(grid, 0)
        dialog = latestDialog() as AlertDialog
        assertEquals("Call Ann?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(dialog, android.R.id.button1)
        assertDialed(activity, "5551234")

        // Three calls reached Ann: the long press under 0, the tap under 1 and the confirmed long
        // press under 2. The cancelled call was to the other contact, so both counts are 3.
        val clicks = app.getDb().readableDatabase.rawQuery("SELECT clicked, (SELECT count(*) FROM history WHERE contact_id = ?) FROM contacts WHERE id = ?", arrayOf("$ann", "$ann"))
        clicks.moveToFirst()
        assertEquals(3, clicks.getInt(0))
        assertEquals(3, clicks.getInt(1))
        clicks.close()
    }

    @Test
    fun afterAnEarlierDenialTheRequestGoesOnAndDials() {
        // With CALL_PHONE denied and a rationale due, the long press still goes on to the system
        // prompt, which is checked to ask for CALL_PHONE alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE)
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true)
        app.getDb().insertContact("Ann", "5551234")
        val activity = startMain().get()
        longPress(activity.contactGrid!!, 0)
        assertEquals(listOf(Manifest.permission.CALL_PHONE), shadowOf(deny(activity, Manifest.permission.CALL_PHONE)).lastRequestedPermission.requestedPermissions.toList())
        // A dial is expected even though this prompt is also answered with a denial.
        assertDialed(activity, "5551234")
    }

    @Test
    fun aContactWithoutANumberDialsNothing() {
        // An empty number under tap-to-call ends in a snackbar over the grid and no started
        // activity.
        app.getDb().insertContact("Ann", "")
        app.setIntPref(PrefKeys.ContactKeys.SELECTION_METHOD, 1)
        val activity = startMain().get()
        tap(activity.contactGrid!!, 0)
        assertEquals(activity.getString(R.string.no_valid_phone_number), snackbarText(activity.contactGrid!!).toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
