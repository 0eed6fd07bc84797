/*
 * Extension functions on Context that hand a URL, address, phone number or package name to another
 * app through an Intent. Apart from openSettings, each call catches a failed launch, either by
 * printing a tag or by retrying with a plainer Intent that a browser or store page can handle.
 */
package com.x5.okoloapp.options.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.x5.okoloapp.constants.Constants

fun Context.openScheme(url: String) {
    try {
        // URI_INTENT_SCHEME parses an "intent:" URI with its extras; when nothing resolves it, the
        // browser_fallback_url extra opens instead, and any exception is only printed.
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        startActivity(
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(intent.getStringExtra("browser_fallback_url")),
                )
            } else {
                intent
            },
        )
    } catch (e: Exception) {
        println("openScheme")
    }
}

fun Context.sendEmail(
    url: String? = null,
    email: String = "",
    subject: String = "",
    text: String = "",
) {
    try {
        // A mailto URL wins over the email argument, so the recipient is MailTo.parse(url).to
        // whenever url is not null.
        val to = if (url != null) MailTo.parse(url).to else email
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", to, null),
        ).apply {
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, "Send email by"))
    } catch (e: Exception) {
        println("emailError")
    }
}

fun Context.callPhoneNumber(phoneFormat: String) {
    try {
        // ACTION_DIAL only fills in the dialer, so the caller must pass a full URI such as a tel:
        // string.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(phoneFormat)))
    } catch (e: Exception) {
        println("phoneError")
    }
}

fun Context.openExternalApp(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            // On API 30 and up, FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes the launch throw
            // ActivityNotFoundException when only a browser matches, and the catch then retries a
            // plain VIEW intent.
            flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER or Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

fun Context.openAppInMarket(appPackageName: String) {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(Constants.getAppMarketUrl(appPackageName)),
            ),
        )
    } catch (e: ActivityNotFoundException) {
        // Runs only when no activity handles the market URL; this second launch is not caught.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(Constants.getAppBrowserUrl(appPackageName)),
            ),
        )
    }
}

fun Context.openSettings() {
    // Has no try block, so an ActivityNotFoundException reaches the caller.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}
