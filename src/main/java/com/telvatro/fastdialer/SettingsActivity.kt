/*
 * Binds three stored preferences to controls: two spinners through bindChoice and a checkbox
 * directly. Each value is read from App once in onCreate and written back on every change. The
 * activity keeps no state of its own, so closing it needs no save step. The main screen picks up
 * the values when it resumes, as SettingsTest shows.
 */
package com.telvatro.fastdialer

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.app.PrefKeys

/**
 * The calling method, the contact order and the name label. Each control shows the stored value
 * when the screen opens and stores a change at once; MainActivity reloads on return.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // A position is saved as the value, so the spinner items must follow the numbering
        // PrefKeys gives each setting; for example, position 2 of callMethod means asking before
        // calling.
        bindChoice(R.id.callMethod, PrefKeys.ContactKeys.SELECTION_METHOD)
        bindChoice(R.id.contactsOrderBy, PrefKeys.contactKeys.getSortKey())

        val app = App.companion.getInstance()
        val showName = findViewById<CheckBox>(R.id.showContactName)
        showName.isChecked = app.getBooleanPref(PrefKeys.contactKeys.getShowContactNameKey())
        showName.setOnCheckedChangeListener { _, checked ->
            app.setBooleanPref(PrefKeys.contactKeys.getShowContactNameKey(), checked)
        }
        findViewById<Button>(R.id.close).setOnClickListener(SettingsCloseClickListener(this))
    }

    /**
     * The spinner's position is the stored value.
     */
    private fun bindChoice(spinnerId: Int, key: String) {
        val app = App.companion.getInstance()
        val spinner = findViewById<Spinner>(spinnerId)
        // If the spinner reports this first selection to the listener, the listener only writes
        // back the same position, so opening the screen leaves the stored value as it was.
        spinner.setSelection(app.getIntPref(key))
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Choosing the second callMethod item stores 1, which PrefKeys lists as calling on
                // a tap; SettingsTest then dials on a plain tap.
                app.setIntPref(key, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}
