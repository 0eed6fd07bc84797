/*
 * Checks and requests runtime permissions and sorts the geolocation permission state into one of
 * the strings Allowed, Unsolicited or Denied. getGeoStatusPermission checks the grants first, then
 * the stored first-open flag, and only then the rationale flag.
 */
package com.x5.okoloapp.options

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.x5.okoloapp.database.SharedPreference
import com.x5.okoloapp.database.TypeShareData
import com.x5.okoloapp.features.webView.WebViewActivity

/**
 * True only when every listed permission is granted; an empty array also gives true.
 */
fun hasAllPermissions(requiredPermission:Array<String>, context: Context): Boolean = requiredPermission.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

fun askPermissions(requiredPermission:Array<String>, permissionCode: Int, activity: Activity) {
    ActivityCompat.requestPermissions(activity, requiredPermission, permissionCode)
}

fun shouldAskPermission(activity: Activity, requiredPermission: String): Boolean {
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, requiredPermission)
}

/**
 * True only when the rationale should be shown for every permission in the array; an empty array
 * gives true.
 */
fun shouldAskPermission(activity: Activity, requiredPermission: Array<String>): Boolean = requiredPermission.all {
    ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
}

fun getGeoStatusPermission(context: Activity): String {
    // The cast yields null when the stored value is null or not a Boolean, and that null is
    // treated as a first launch.
    val userFirstTime = SharedPreference.getSharedPreferenceData(TypeShareData.FIRST_OPEN) as? Boolean
    return when {
        hasAllPermissions(WebViewActivity.REQUIRED_GEO_PERMISSION, context) -> "Allowed"
        userFirstTime == null -> getGeoStatusPermissionForFirstTime()
        else -> getGeoStatusPermissionStandard(context)
    }
}

private fun getGeoStatusPermissionStandard(context: Activity): String {

    return when {
        // The rationale flag is true after an earlier denial that did not block further prompts,
        // so the permission can still be requested; otherwise the state counts as Denied.
        shouldAskPermission(context, WebViewActivity.REQUIRED_GEO_PERMISSION) -> "Unsolicited"
        else -> "Denied"
    }
}

private fun getGeoStatusPermissionForFirstTime(): String {
    return "Unsolicited"
}
