/*
 * Sets each of the four sort values in turn and starts a fresh main screen for each. It compares
 * the names in the adapter's order with the expected string.
 */
package com.telvatro.fastdialer

import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.app.PrefKeys
import com.telvatro.fastdialer.model.Contact
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortTest {

    @Test
    fun theGridFollowsTheSortSetting() {
        val app = App.companion.getInstance()
        val db = app.getDb()
        val ann = db.insertContact("Ann", "5550001").toInt()
        val bob = db.insertContact("Bob", "5550002").toInt()
        val cat = db.insertContact("Cat", "5550003").toInt()
        // Clicks come out as Bob 2, Cat 1 and Ann 0.
        repeat(2) { db.incrementClicked(bob) }
        db.incrementClicked(cat)
        for ((id, order) in listOf(ann to 2, bob to 3, cat to 1)) {
            // The column is quoted because ORDER is an SQL keyword; the order values become Cat 1,
            // Ann 2 and Bob 3.
            db.writableDatabase.execSQL("UPDATE contacts SET `order`=? WHERE id=?", arrayOf<Any>(order, id))
        }

        // Insert order gives value 0 Ann Bob Cat and value 1 its reverse; value 2 follows clicks
        // and value 3 the order column.
        val expected = mapOf(0 to "Ann Bob Cat", 1 to "Cat Bob Ann", 2 to "Bob Cat Ann", 3 to "Cat Ann Bob")
        for ((sort, names) in expected) {
            app.setIntPref(PrefKeys.contactKeys.getSortKey(), sort)
            val grid = startMain().get().contactGrid!!
            val shown = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as Contact).name }
            assertEquals("sort $sort", names, shown.joinToString(" "))
        }
    }
}
