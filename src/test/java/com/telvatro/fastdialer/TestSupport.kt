/*
 * Every helper that acts on the screen ends by idling the main looper, so work the app posted in
 * reply has run before the test looks. Activities come from Robolectric controllers, and dialogs
 * are found through ShadowDialog. The main screen's queue of started intents is shared:
 * assertDialed and dexterScreen both take intents from it, so the order of calls decides what each
 * one sees.
 */
package com.telvatro.fastdialer

import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.karumi.dexter.DexterActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// What the tests share: the main screen started as the launcher starts it, its dialogs driven as
// a user taps them, and what the screen shows read back.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun startMain(): ActivityController<MainActivity> {
    // setup() takes the activity through create, start and resume.
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    idle()
    return controller
}

/** Taps the action bar's options item. */
fun openOptions(activity: MainActivity) {
    val found = ArrayList<View>()
    activity.window.decorView.findViewsWithText(found, activity.getString(R.string.options), View.FIND_VIEWS_WITH_TEXT)
    // single() throws unless exactly one view carries the options text.
    found.single().performClick()
    idle()
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** Taps entry [position] of the latest dialog's list. */
fun choose(position: Int) {
    // The cast fails unless the latest dialog is a support AlertDialog.
    val list = (latestDialog() as AlertDialog).listView
    list.performItemClick(list.adapter.getView(position, null, list), position, 0)
    idle()
}

/**
 * Here button is a view id inside the dialog, not a DialogInterface button constant.
 */
fun press(dialog: Dialog, button: Int) {
    dialog.findViewById<View>(button).performClick()
    idle()
}

/** The text of the Snackbar on [view]'s screen, once the one before it has made room. */
fun snackbarText(view: View): CharSequence? {
    // Moves the looper clock one second ahead, running the tasks that fall due by then; the result
    // is null when no Snackbar is on screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return view.rootView.findViewById<TextView>(R.id.snackbar_text)?.text
}

fun tile(activity: MainActivity, position: Int): View = activity.contactGrid!!.getChildAt(position)

/**
 * Gives null both when the view is absent and when it is INVISIBLE or GONE.
 */
fun <T : View> View.shown(id: Int): T? = findViewById<T>(id)?.takeIf { it.visibility == View.VISIBLE }

/** A dialer that answers ACTION_DIAL, as the phone's own does. */
fun installDialer() {
    val dialer = ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity")
    val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packageManager.addActivityIfNotPresent(dialer)
    // The filter needs both the default category and the tel scheme for an implicit ACTION_DIAL
    // with tel: data to resolve to this activity.
    packageManager.addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("tel")
    })
}

fun assertDialed(activity: MainActivity, phone: String) {
    // Takes the oldest started intent off the queue, so each dial can be asserted only once.
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_DIAL, started.action)
    assertEquals(Uri.parse("tel:$phone"), started.data)
}

fun grant(vararg permissions: String) =
        shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(*permissions)

/** The screen on which Dexter puts its permission request to the user. */
fun dexterScreen(activity: MainActivity): ActivityController<DexterActivity> {
    // Intents started before Dexter's are taken off the queue and lost; first() throws if none is
    // Dexter's.
    val request = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == DexterActivity::class.java.name }
    val dexter = Robolectric.buildActivity(DexterActivity::class.java, request).setup()
    idle()
    return dexter
}

/** Answers the request that Dexter puts to the user for [permission] with a denial. */
fun deny(activity: MainActivity, permission: String): DexterActivity {
    val dexter = dexterScreen(activity).get()
    // The request code is fixed, and the one permission is answered as denied.
    dexter.onRequestPermissionsResult(42, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
    idle()
    return dexter
}

/** An image of the given size, as a picker app hands one over. */
fun pickedImage(width: Int, height: Int): Uri {
    // Putting the size in the uri gives each size its own uri, and the hint makes a decode of that
    // uri report this size.
    val uri = Uri.parse("content://media/picked/$width/$height")
    ShadowBitmapFactory.provideWidthAndHeightHints(uri, width, height)
    return uri
}
