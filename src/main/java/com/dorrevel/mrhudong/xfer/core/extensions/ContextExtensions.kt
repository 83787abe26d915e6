/*
 * Shows a message as a short Toast on the receiving Context.
 */
package com.dorrevel.mrhudong.xfer.core.extensions

import android.content.Context
import android.widget.Toast

/** 短 Toast */
fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
