/*
 * Converts units, cleans up phone strings and derives a device identifier. getUniqueId tries
 * several DRM schemes in a fixed order through getDrmId. getDrmId opens a MediaDrm session and
 * reads the device unique id property. It always releases the session and returns null on any
 * failure, so the next scheme is tried.
 */
package com.x5.okoloapp.options.extensions

import android.content.Context
import android.media.MediaDrm
import android.os.Build
import android.util.Base64
import android.util.TypedValue
import com.x5.okoloapp.constants.UUIDConstants
import java.util.UUID

fun convertDIPToPX(dip: Float, context: Context): Int {
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dip,
        context.resources.displayMetrics
    )
    // toInt truncates, so 10.7 px becomes 10.
    return px.toInt()
}

fun convertDIPToFloat(dip: Float, context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dip,
        context.resources.displayMetrics
    )
}

/**
 * Removes every "+7", "-", "(" and ")" but keeps spaces, so "+7 (912) 345-67-89" becomes " 912
 * 3456789".
 */
fun formatPhoneNumber(phoneNumber: String): String {
    var phone = phoneNumber
    val phoneReplace =
        hashMapOf<String, String>(Pair("+7", ""), Pair("-", ""), Pair("(", ""), Pair(")", ""))
    phoneReplace.forEach {
        phone = phone.replace(it.key, it.value)
    }
    return phone
}

fun getUniqueId(): String? {

    // DRM scheme UUIDs, tried in order; the index is used as the id prefix.
    val drmSchemeUuids = arrayOf(
        UUID(UUIDConstants.WIDEVINE_UUID_MOST, UUIDConstants.WIDEVINE_UUID_LEAST),
        UUID(UUIDConstants.CLEARKEY_UUID_MOST, UUIDConstants.CLEARKEY_UUID_LEAST),
        UUID(UUIDConstants.COMMON_UUID_MOST, UUIDConstants.COMMON_UUID_LEAST),
        UUID(UUIDConstants.PLAYREADY_UUID_MOST, UUIDConstants.PLAYREADY_UUID_LEAST)
    )

    var drmId: String? = null
    for (schemeUuid in drmSchemeUuids) {
        // The array position becomes a one-digit prefix, so success on the second scheme gives "1"
        // followed by the Base64 id. Null after all four means no scheme worked.
        drmId = getDrmId(schemeUuid, drmSchemeUuids.indexOf(schemeUuid))
        if (drmId != null) {
            break
        }
    }
    return drmId
}


private fun getDrmId(schemeUuid: UUID, idInt: Int): String? {
    var mediaDrm: MediaDrm? = null
    var drmId: String? = null
    try {
        mediaDrm = MediaDrm(schemeUuid)
        val deviceUniqueId: ByteArray = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
        val id = idInt.toString()
        // Base64.DEFAULT wraps lines and ends the text with a newline, and that newline stays in
        // the id.
        drmId = id + Base64.encodeToString(deviceUniqueId, Base64.DEFAULT)
    } catch (ignored: Exception) {
    } finally {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaDrm?.close()
        } else {
            // Before P, release frees the session; from P onward close replaces it.
            @Suppress("DEPRECATION")
            mediaDrm?.release()
        }
    }
    return drmId
}
