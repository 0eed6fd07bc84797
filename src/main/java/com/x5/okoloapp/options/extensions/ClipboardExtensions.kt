/*
 * Copies text to the clipboard under a label read from a string resource; if the clipboard service
 * is unavailable, nothing happens.
 */
package com.x5.okoloapp.options.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

fun Context.copyToClipboard(labelId: Int, text: String) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip = ClipData.newPlainText(getString(labelId), text)
    clipboardManager?.setPrimaryClip(clip)
}
