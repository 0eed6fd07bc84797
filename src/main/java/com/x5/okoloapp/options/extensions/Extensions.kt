/*
 * Small process, logging and diagnostic helpers. They check for Play services and for the main
 * process, show toasts and logs only when Constants.PRODUCTION is false, report to Crashlytics and
 * give a compact one-line location for a throwable.
 */
package com.x5.okoloapp.options.extensions

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import android.widget.Toast
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.x5.okoloapp.MyApplication
import com.x5.okoloapp.constants.Constants

fun Context.isGooglePlayServicesAvailable(): Boolean {
    return GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

fun isMainProcess(context: Context): Boolean {

    val packageName = context.packageName
    // Android P and later provide Application.getProcessName directly. Earlier versions find the
    // name by matching this pid among the running processes, and no match gives null, so the check
    // returns false.
    val processName =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else {
            val pid = Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            manager.runningAppProcesses.firstNotNullOfOrNull { process ->
                process.processName.takeIf { process.pid == pid }
            }
        }

    // An app's default process is named after its package, so only that process matches.
    return packageName == processName
}

fun toastShowDebug(context: Context, message: String) {
    if (!Constants.PRODUCTION) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

fun logMessage(tag: String, message: String) {
    if (!Constants.PRODUCTION)
        Log.d(tag, message)
}

fun logToCrashlytics(throwable: Throwable, message: String) {
    with(FirebaseCrashlytics.getInstance()) {
        // The message is logged first so that it is attached to the report created by
        // recordException.
        log(message)
        recordException(throwable)
    }
}

/**
 * Searches the throwable's own frames, then its cause's, for the first class whose first seven
 * characters match those of MyApplication's name ("com.x5."). A match returns a line such as
 * "Foo.bar(Foo.kt:12)", and with no match it falls back to the full stack trace text.
 */
fun Throwable.formatTrace(): String =
    with(0..6) {
        val packagePrefix = MyApplication::class.java.name.substring(this)
        ((stackTrace + (cause?.stackTrace ?: emptyArray())).firstOrNull { trace ->
            trace.className.substring(this) == packagePrefix
        }?.run {
            "$className.$methodName($fileName:$lineNumber)"
        } ?: stackTraceToString())
    }
