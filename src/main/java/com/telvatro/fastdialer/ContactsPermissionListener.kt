/*
 * Maps each Dexter callback to one MainActivity call. Whether READ_CONTACTS is granted decides
 * whether the contact form is filled from the picker or typed in by hand.
 */
package com.telvatro.fastdialer

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

/**
 * Dexter listener for READ_CONTACTS. A grant opens the contact picker; a denial opens the
 * new-contact dialog empty, so the contact can be typed in.
 */
class ContactsPermissionListener(private val activity: MainActivity) : PermissionListener {

    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        activity.pickContact()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        // Two empty strings leave both the name and phone fields blank; AddContactTest checks that
        // the form then opens with nothing in it.
        activity.showNewContactDialog("", "")
    }

    /**
     * Going on with the request, rather than showing a rationale first, lets the system prompt
     * appear again after an earlier denial.
     */
    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
        token.continuePermissionRequest()
    }
}
