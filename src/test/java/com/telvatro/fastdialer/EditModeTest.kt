/*
 * Walks through edit mode on three contacts in manual order. Opening it from the options menu
 * shows the order bar. The up, down and delete buttons change the grid and the stored rows alike,
 * and the close button hides the bar again. names reads each tile's visible big text; storedNames
 * reads the database order.
 */
package com.telvatro.fastdialer

import android.view.View
import android.widget.TextView
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.app.PrefKeys
import com.telvatro.fastdialer.model.Contact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditModeTest {

    private fun names(activity: MainActivity) =
            (0 until activity.contactGrid!!.childCount).joinToString(" ") { tile(activity, it).shown<TextView>(R.id.bigText)!!.text }

    private fun storedNames() = App.companion.getInstance().getDb().getContacts().joinToString(" ") { it.name!! }

    @Test
    fun tilesMoveAndGoAwayUntilEditModeCloses() {
        val app = App.companion.getInstance()
        // Sort 3, manual order, lets the stored order decide the grid, so storedNames can be
        // compared with the screen.
        app.setIntPref(PrefKeys.contactKeys.getSortKey(), 3)
        for ((i, name) in listOf("Ann", "Bob", "Cat").withIndex()) {
            app.getDb().insertContact(name, "555000$i")
        }
        val activity = startMain().get()
        assertNull(tile(activity, 0).shown(R.id.order))

        openOptions(activity)
        choose(1)
        assertNotNull(activity.findViewById<View>(R.id.deleteModeBox).takeIf { it.visibility == View.VISIBLE })
        // Tile 0 has no visible up arrow and tile 2 no down arrow, matching the adapter's rule for
        // the ends of the list.
        assertNull(tile(activity, 0).shown(R.id.orderUp))
        assertNull(tile(activity, 2).shown(R.id.orderDown))

        // Cat moves up past Bob: Ann Bob Cat becomes Ann Cat Bob on screen and in storage.
        tile(activity, 2).shown<View>(R.id.orderUp)!!.performClick()
        idle()
        assertEquals("Ann Cat Bob", names(activity))
        assertEquals("Ann Cat Bob", storedNames())
        tile(activity, 0).shown<View>(R.id.orderDown)!!.performClick()
        idle()
        assertEquals("Cat Ann Bob", names(activity))
        assertEquals("Cat Ann Bob", storedNames())

        // Deleting Cat leaves two rows; they are compared sorted because only which names remain
        // is checked.
        tile(activity, 0).shown<View>(R.id.delete)!!.performClick()
        idle()
        assertEquals("Ann Bob", names(activity))
        assertEquals(listOf("Ann", "Bob"), app.getDb().getContacts().map(Contact::name).sortedBy { it })

        activity.findViewById<View>(R.id.deleteModeCloseBtn).performClick()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.deleteModeBox).visibility)
        assertNull(tile(activity, 0).shown(R.id.order))
    }
}
