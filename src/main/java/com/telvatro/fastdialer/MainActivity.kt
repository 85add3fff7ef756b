/*
 * Runs the main screen: contacts are loaded from the app database into a ContactAdapter shown in a
 * GridView, and taps on tiles come back through the grid listeners into the call methods here. The
 * dialogs for menus, new contacts, tile styles, big text and colors are built here, while their
 * buttons are handled by separate listener classes that call back into this activity. Styling
 * targets the contact whose index is stored under LAST_SELECTED_INDEX. Color and image changes are
 * written to the database and then followed by refreshContacts, which reloads the whole list.
 */
package com.telvatro.fastdialer

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.MediaStore
import android.support.text.emoji.widget.EmojiEditText
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.RelativeLayout
import c.a.a.a.a_2
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.telvatro.fastdialer.adapter.ContactAdapter
import com.telvatro.fastdialer.app.App
import com.telvatro.fastdialer.app.PrefKeys
import com.telvatro.fastdialer.model.Contact
import com.telvatro.fastdialer.utils.IconArrayAdapter

class MainActivity : AppCompatActivity(), ColorPickerDialogListener {

    private var contactAdapter: ContactAdapter? = null

    /**
     * Read by the grid listeners to show messages; it is null until onCreate has run.
     */
    @JvmField internal var contactGrid: GridView? = null
    private var deleteModeBox: RelativeLayout? = null
    /**
     * Copied from the SELECTION_METHOD preference in onCreate and again in every onResume. In the
     * grid listeners, 0 means calls happen only on long press, 2 means calls are confirmed first,
     * and any other value calls directly.
     */
    internal var selectionMode = 0
    /**
     * Checked and then cleared in onResume, so one flag set while the screen was hidden causes
     * exactly one reload.
     */
    @JvmField internal var needsRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        contactGrid = findViewById(R.id.gridView)
        deleteModeBox = findViewById(R.id.deleteModeBox)

        // The adapter starts with the database's current contacts; later reloads reuse this same
        // adapter instance.
        contactAdapter = ContactAdapter(this, loadContacts())
        contactGrid?.adapter = contactAdapter
        selectionMode = App.companion.getInstance().getIntPref(PrefKeys.ContactKeys.SELECTION_METHOD)

        contactGrid?.onItemClickListener = GridItemClickListener(this)
        contactGrid?.onItemLongClickListener = GridItemLongClickListener(this)

        findViewById<Button>(R.id.deleteModeCloseBtn)?.setOnClickListener(MainClickListener(this))

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still presses call
     * there. The resolveActivity check skips startActivity when no app can handle the intent,
     * which would otherwise throw.
     */
    fun dialNumber(phoneNumber: String) {
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data =
                Uri.parse("tel:" + phoneNumber)
        if (callIntent.resolveActivity(packageManager) != null) {
            startActivity(callIntent)
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user must choose Call or
     * Cancel. The number travels to CallClickListener.
     */
    internal fun showCallConfirm(name: String, phoneNum: String) {
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setMessage(getString(R.string.call_attempt, name))
        alertBuilder.setCancelable(false)
        alertBuilder.setPositiveButtonIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_call_36dp, null))
        alertBuilder.setPositiveButton(getString(R.string.call), CallClickListener(this, phoneNum))
        alertBuilder.setNegativeButtonIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_close_36dp, null))
        alertBuilder.setNegativeButton(getString(R.string.cancel), CancelOnlyClickListener.INSTANCE)
        alertBuilder.show()
    }

    /**
     * Both the granted and the denied outcome end in dialNumber, so the request's result never
     * stops the dialer from opening.
     */
    internal fun checkCallPermission(phoneNum: String) {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        dialNumber(phoneNum)
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        dialNumber(phoneNum)
                    }

                    // Continuing the token makes the system prompt appear again without any extra
                    // explanation screen.
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Only the options item is handled here; every other id falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_options -> {
                showOptionsMenu()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadContacts(): ArrayList<Contact> = App.companion.getInstance().getDb().getContacts()

    /**
     * Opens the tile style chooser for the contact stored under LAST_SELECTED_INDEX. That index is
     * read once, when the chooser opens, and passed to ContactActionClickListener.
     */
    fun showPickImageDialog() {
        val showProfilePic = App.companion.getInstance().getBooleanPref(PrefKeys.ContactKeys.INCLUDE_PROFILE_PHOTO)
        val idx = App.companion.getInstance().getIntPref(PrefKeys.ContactKeys.LAST_SELECTED_INDEX)
        val builder = AlertDialog.Builder(this)
        with(builder) {
            setCancelable(false)

            var imageOptions = listOf(getString(R.string.pick_an_image),
                    getString(R.string.type_big_text),
                    getString(R.string.pick_color),
                    getString(R.string.use_contact_name)
            )
            // The imported-image option is added only when profile photos are enabled, so the list
            // holds four or five entries.
            if (showProfilePic) {
                imageOptions = imageOptions.plus(getString(R.string.use_imported_image))
            }
            // There are always five icons. With four options the last icon is unused, and with
            // five options the positions match one to one.
            val resArray = arrayOf(
                    R.drawable.ic_image,
                    R.drawable.ic_big_text,
                    R.drawable.ic_color_lens,
                    R.drawable.ic_keep_text,
                    R.drawable.ic_image_imported
            )
            setTitle(getString(R.string.choose_style))
            setAdapter(IconArrayAdapter(this@MainActivity, imageOptions, resArray), ContactActionClickListener(this@MainActivity, idx))
            // Cancelling the chooser goes through CancelRefreshClickListener rather than a plain
            // cancel.
            setNeutralButton(getString(R.string.cancel), CancelRefreshClickListener(this@MainActivity))
            val dialog = create()
            dialog.show()
        }
    }

    private fun showOptionsMenu() {
        val alertBuilder = AlertDialog.Builder(this)
        val items = arrayOf(getString(R.string.add_new_contact),
                getString(R.string.edit_contacts),
                getString(R.string.settings)
        )

        // The icons are listed in the same order as the three items above, so each position pairs
        // an item with its icon.
        val icons = arrayOf(
                R.drawable.ic_person_add,
                R.drawable.ic_delete_sweep,
                R.drawable.ic_settings
        )
        alertBuilder.setAdapter(IconArrayAdapter(this, items, icons), MainMenuClickListener(this))
        alertBuilder.setNeutralButton(getString(R.string.cancel), CancelOnlyClickListener.INSTANCE)
        val dialog = alertBuilder.create()
        dialog.show()
    }

    /**
     * The outcome of the contacts permission request is handled entirely by
     * ContactsPermissionListener.
     */
    fun checkContactsPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(ContactsPermissionListener(this))
                .check()
    }

    /**
     * Hides the delete-mode bar with GONE so it takes no layout space, and switches the adapter's
     * delete mode to match.
     */
    fun setDeleteModeVisible(visible: Boolean) {
        deleteModeBox?.visibility = if (visible) View.VISIBLE else View.GONE
        contactAdapter?.setDeleteMode(visible)
    }

    /**
     * Opens the new-contact form, prefilled when a picked contact supplied values. Empty strings
     * leave a field blank, and prevPhoto is passed on to the show listener.
     */
    @SuppressLint("InflateParams")
    fun showNewContactDialog(xname: String, xphone: String, prevPhoto: Bitmap? = null) {
        val dialogBuilder = AlertDialog.Builder(this)

        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_new_contact, null)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setTitle(getString(R.string.new_contact_info))
        dialogBuilder.setCancelable(false)

        val contactName = dialogView.findViewById<EmojiEditText>(R.id.contactName)
        val contactPhone = dialogView.findViewById<EditText>(R.id.contacPhone)
        if (xname.isNotEmpty()) {
            contactName.text = SpannableStringBuilder(xname)
        }
        // Only parentheses and spaces are stripped: "(555) 123-4567" becomes "555123-4567", so
        // dashes remain.
        if (xphone.isNotEmpty()) {
            contactPhone.text = SpannableStringBuilder(
                    xphone.replace("(", "").replace(" ", "")
                            .replace(")", "")
            )
        }
        // The Add button gets a null listener here; NewContactDialogListener attaches the real
        // handler once the dialog is shown, so a tap does not close the dialog automatically.
        dialogBuilder.setPositiveButton(getString(R.string.add), null)
        dialogBuilder.setNegativeButton(getString(R.string.cancel), CancelDialogClickListener.INSTANCE)

        val dialog = dialogBuilder.create()
        dialog.setOnShowListener(NewContactDialogListener(this, contactPhone, contactName, dialogView, prevPhoto))
        dialog.show()
    }

    /**
     * Request code 555 is matched in onActivityResult, which opens the new-contact form with the
     * picked row.
     */
    internal fun pickContact() {
        startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 555)
    }

    /**
     * READ_EXTERNAL_STORAGE is only requested from Jelly Bean on. On older versions the picker
     * opens directly.
     */
    fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(ImagePermissionListener(this@MainActivity))
                    .check()
        } else {
            openImagePicker()
        }
    }

    /**
     * Both branches use request code 909. Before KitKat a chooser over ACTION_GET_CONTENT is
     * shown; from KitKat on the document picker is used, limited to openable images.
     */
    fun openImagePicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image)), 909)
        } else {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent, 909)
        }
    }

    /**
     * Opens the big-text entry dialog for the contact stored under LAST_SELECTED_INDEX, read when
     * the dialog is built.
     */
    @SuppressLint("InflateParams")
    fun showBigTextDialog() {
        val idx = App.companion.getInstance().getIntPref(PrefKeys.ContactKeys.LAST_SELECTED_INDEX)
        val dialogBuilder = AlertDialog.Builder(this)

        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_big_text, null)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setTitle(getString(R.string.display_tect))
        dialogBuilder.setCancelable(false)

        val displayText = dialogView.findViewById<EmojiEditText>(R.id.displayText)
        dialogBuilder.setPositiveButton(getString(R.string.save), null)
        // The Save button is left without a listener so BigTextDialogListener can attach its own
        // once shown; Cancel uses CancelRefreshClickListener.
        dialogBuilder.setNegativeButton(getString(R.string.cancel), CancelRefreshClickListener(this))

        val dialog = dialogBuilder.create()
        dialog.setOnShowListener(BigTextDialogListener(this, displayText, idx))
        dialog.show()
    }

    fun showColorPicker() {
        // The picker's result returns through onColorSelected or onDialogDismissed on this
        // activity.
        ColorPickerDialog.newBuilder().show(this)
    }

    /**
     * The color is stored as the decimal string of its ARGB int, so opaque red 0xFFFF0000 is saved
     * as "-65536", on the contact at LAST_SELECTED_INDEX.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        val idx = App.companion.getInstance().getIntPref(PrefKeys.ContactKeys.LAST_SELECTED_INDEX)
        App.companion.getInstance().getDb().setContactColor(idx, color.toString())
        refreshContacts()
    }

    override fun onDialogDismissed(dialogId: Int) { /* NO-OP */ }

    /**
     * The selected index is read once here for both request codes, although only the image branch
     * uses it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val idx = App.companion.getInstance().getIntPref(PrefKeys.ContactKeys.LAST_SELECTED_INDEX)
        when (requestCode) {
            909 -> { // picked an image
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val uri = data.data
                    // An image that can't be read or is too large to decode leaves the tile as it
                    // was.
                    try {
                        var bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)

                        // Only the width is checked. extractThumbnail scales and center-crops to a
                        // 400x400 square, so 1200x800 becomes 400x400, while 300x1000 is stored
                        // unchanged.
                        if (bitmap.width > 400) {
                            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 400, 400)
                        }
                        App.companion.getInstance().getDb().setContactImage(idx, bitmap)
                        refreshContacts()
                    } catch (ex: Exception) {
                        // no-op
                    } catch (ex: OutOfMemoryError) {
                        // no-op
                    }
                }
            }
            555 -> { // contact selected
                // If the pick was cancelled or returned no data, the form still opens, empty.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    var name: String? = null
                    var phone: String? = null
                    var bitmap: Bitmap? = null
                    // The !! throws if the provider returns no cursor for the picked URI.
                    val cur = contentResolver.query(data.data, null, null, null, null)!!
                    // An empty cursor leaves name, phone and bitmap null, which become empty
                    // strings and no photo below.
                    if (cur.moveToFirst()) {
                        val phoneIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        val nameIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                        val nickIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                        val photoIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)
                        phone = cur.getString(phoneIndex)
                        name = cur.getString(nameIndex).trim()
                        if (name.isEmpty()) {
                            name = cur.getString(nickIndex).trim()
                        }
                        // Contacts without a photo URI skip decoding; a failed decode leaves the
                        // photo null without stopping the form.
                        val photoUrl = cur.getString(photoIndex)
                        if (photoUrl != null) {
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(photoUrl))
                            } catch (ex: Exception) {
                                // no-op
                            }
                        }
                    }
                    // The cursor is closed before the dialog opens, because only the copied
                    // strings and bitmap are needed after this point.
                    cur.close()
                    showNewContactDialog(name ?: "", phone ?: "", bitmap)
                } else {
                    showNewContactDialog("", "", null)
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Shows the changes-applied message on the grid, then empties the adapter, calls its refresh,
     * refills it from a fresh database read and notifies the grid. Clearing first keeps old
     * entries from being listed twice.
     */
    fun refreshContacts() {
        contactGrid?.run { a_2.a(this, getString(R.string.changes_applied)) }

        contactAdapter?.clear()
        contactAdapter?.refresh()
        contactAdapter?.addAll(loadContacts())
        contactAdapter?.notifyDataSetChanged()
    }

    /**
     * Rereading SELECTION_METHOD on every resume lets a changed preference apply as soon as the
     * user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            refreshContacts()
        }
        selectionMode = App.companion.getInstance().getIntPref(PrefKeys.ContactKeys.SELECTION_METHOD)
        needsRefresh = false
    }
}
