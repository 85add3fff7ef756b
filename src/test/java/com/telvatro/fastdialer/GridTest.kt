/*
 * Stores three contacts, one for each tile style. It checks that each tile shows only its own
 * style's view and that every title shows the name, since the show-name setting starts on.
 */
package com.telvatro.fastdialer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import com.telvatro.fastdialer.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridTest {

    @Test
    fun eachTileShowsItsStyleAndTheName() {
        val db = App.companion.getInstance().getDb()
        db.insertContact("Ann", "5550001")
        db.setContactImage(db.insertContact("Bob", "5550002").toInt(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))
        // The colour is stored as the decimal text of the ARGB int, which ContactAdapter parses
        // back with parseInt.
        db.setContactColor(db.insertContact("Cat", "5550003").toInt(), Color.RED.toString())
        val activity = startMain().get()

        val text = tile(activity, 0)
        assertEquals("Ann", text.shown<TextView>(R.id.bigText)!!.text.toString())
        assertNull(text.shown<ImageView>(R.id.image))
        val image = tile(activity, 1)
        assertEquals(40, (image.shown<ImageView>(R.id.image)!!.drawable as BitmapDrawable).bitmap.width)
        assertNull(image.shown<TextView>(R.id.bigText))
        val colour = tile(activity, 2)
        assertEquals(Color.RED, (colour.shown<android.view.View>(R.id.color)!!.background as ColorDrawable).color)
        assertNull(colour.shown<TextView>(R.id.bigText))

        for ((position, name) in listOf("Ann", "Bob", "Cat").withIndex()) {
            assertEquals(name, tile(activity, position).shown<TextView>(R.id.title)!!.text.toString())
        }
    }
}
