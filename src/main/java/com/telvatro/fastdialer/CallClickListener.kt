/*
 * Hands the number captured at construction to MainActivity.checkCallPermission, so a confirmed
 * call goes through the same permission check and dial as a direct press on a tile.
 */
package com.telvatro.fastdialer

import android.content.DialogInterface

/**
 * The Call button of the confirm dialog: dials the number the way a press on the grid does.
 */
class CallClickListener(private val activity: MainActivity, private val phone: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.checkCallPermission(phone)
    }
}
