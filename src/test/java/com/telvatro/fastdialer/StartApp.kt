/*
 * Builds MainActivity over two stored contacts in native graphics mode, so the decor view can be
 * drawn into a real bitmap. It writes the bitmap as a PNG under target and prints each tile's
 * visible text. shownText walks the view tree depth first and keeps only visible TextViews.
 */
package com.telvatro.fastdialer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.telvatro.fastdialer.app.App
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, outside the test suite (README: mvn -B -q test -Dtest=StartApp). Robolectric
 * is the phone: it starts App and MainActivity from the manifest over two stored contacts, draws
 * the screen into a PNG and prints where it wrote it and the text of each tile.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        App.companion.getInstance().getDb().insertContact("Mom", "5551234567")
        App.companion.getInstance().getDb().insertContact("Office", "5559876543")
        // setup takes the activity through create, start and resume, so the window has been laid
        // out before it is drawn.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val screen = activity.window.decorView
        // The bitmap takes the laid-out size of the decor view.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/main-screen.png").absoluteFile
        // PNG is lossless, so the quality argument has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Main screen drawn to $file")

        val grid = activity.findViewById<GridView>(R.id.gridView)
        for (i in 0 until grid.childCount) {
            println("Tile ${i + 1}: " + shownText(grid.getChildAt(i)).joinToString(" | "))
        }
    }

    private fun shownText(view: View): List<CharSequence> = when {
        // A hidden view drops its whole subtree, so no children of a hidden group are visited.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownText(view.getChildAt(it)) }
        else -> emptyList()
    }
}
