/*
 * Checks what App does on start. The show-name setting is turned on only the first time, and the
 * stored theme chooses the night mode on every onCreate. MainActivity then opens with its grid
 * filled and its action bar showing.
 */
package com.telvatro.fastdialer

import android.support.v7.app.AppCompatDelegate
import android.widget.GridView
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.app.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startTurnsTheNameOnOnceAppliesTheThemeAndOpensTheGrid() {
        val app = App.companion.getInstance()
        val keys = PrefKeys.contactKeys
        assertTrue(app.getBooleanPref(keys.getShowContactNameKey()))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertEquals("ar", app.resources.configuration.locales[0].language)

        // A later start keeps what the user chose and follows the stored theme.
        app.setBooleanPref(keys.getShowContactNameKey(), false)
        app.setIntPref(keys.getThemeKey(), 1)
        // A second onCreate acts as a later start over stored values: the name stays off, so it is
        // set only once, while theme 1 switches to night mode.
        app.onCreate()
        assertFalse(app.getBooleanPref(keys.getShowContactNameKey()))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        app.setIntPref(keys.getThemeKey(), 0)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        app.getDb().insertContact("Ann", "5551234")
        val activity = startMain().get()
        val grid = activity.findViewById<GridView>(R.id.gridView)
        assertEquals(1, grid.adapter.count)
        assertTrue(activity.supportActionBar!!.isShowing)
    }
}
