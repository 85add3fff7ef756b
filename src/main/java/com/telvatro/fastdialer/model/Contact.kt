package com.telvatro.fastdialer.model

import android.graphics.Bitmap

/**
 * One row of the contacts table as DatabaseHelper.getContacts reads it. name is the title column
 * and may be null. type 1 shows image, type 2 value as text, type 3 value as a colour.
 */
class Contact(val id: Int, val type: Int, val name: String?, val value: String?, val image: Bitmap?,
              val phone: String?, clicked: Int, createdAt: Long, order: Int)
