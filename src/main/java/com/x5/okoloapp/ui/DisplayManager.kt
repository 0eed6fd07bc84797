/*
 * Measures how much of the real screen a container loses to system bars, and sets status bar
 * colour and edge-to-edge layout on an activity window. detectSafeZone waits for the container's
 * layout and takes the real display height minus the container height. It then matches that gap
 * against the platform status and navigation bar dimensions to report top and bottom insets.
 */
package com.x5.okoloapp.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.x5.okoloapp.MyApplication
import com.x5.okoloapp.options.extensions.logToCrashlytics

fun detectSafeZone(activity: Activity, mainContainer: View, listener: (top: Int, bottom: Int) -> Unit) {
    // The listener removes itself after its first run, whether or not it reported, so the callback
    // fires at most once per call.
    mainContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {

            val visibleHeightContainer = mainContainer.height

            val visibleSystemElementsHeight = getVisibleSystemElementsHeight(activity, visibleHeightContainer)

            if (visibleSystemElementsHeight == 0) {
                mainContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                return
            }

            val statusBarHeight = getStatusBarHeight(activity)
            val bottomNavBarHeight = getBottomNavBarHeight(activity)

            // Only exact matches report. Example: display 2400, container 2304, status bar 96 and
            // navigation bar 126 give a gap of 96, so listener(96, 0) runs. A gap of 222 gives
            // (96, 126), and any other gap reports nothing.
            when (visibleSystemElementsHeight) {
                statusBarHeight -> listener(statusBarHeight, 0)
                bottomNavBarHeight -> listener(0, bottomNavBarHeight)
                statusBarHeight + bottomNavBarHeight -> listener(statusBarHeight, bottomNavBarHeight)
            }

            mainContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

/**
 *  Получаем высоту видимых жлементов системы
 */
private fun getVisibleSystemElementsHeight(activity: Activity, heightContainer: Int): Int {

    val rootView = Point()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val display = activity.display
        // Without a display the point stays at 0, so 0 is returned and detectSafeZone reports
        // nothing.
        display?.getRealSize(rootView)
    } else {
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        display.getRealSize(rootView)
    }

    val heightApp = rootView.y

    return if (heightApp > heightContainer) {
        heightApp - heightContainer
    } else 0
}

private fun getStatusBarHeight(activity: Activity): Int {
    // An id of 0 means the platform dimension is absent, and the height is reported as 0.
    val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")

    return if (id > 0) {
        activity.resources.getDimensionPixelSize(id)
    } else 0
}

private fun getBottomNavBarHeight(activity: Activity): Int {
    val id = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")

    return if (id > 0) {
        activity.resources.getDimensionPixelSize(id)
    } else 0

}

fun setColorResSystemBar(activity: Activity, colorRes: Int) {
    activity.window.statusBarColor =
        ContextCompat.getColor(MyApplication.applicationContext(), colorRes)
}

fun setColorSystemBar(activity: Activity, color: Int) {
    activity.window.statusBarColor = color
}

fun parseColor(color: String): Int? {
    // Returns null instead of throwing for any string Color.parseColor rejects, after logging it.
    return try {
        Color.parseColor(color)
    } catch (e: Exception) {
        logToCrashlytics(e, "setColorSystemBar " + color)
        null
    }
}

fun makeFullScreen(activity: Activity) {
    // cancelFullScreen undoes exactly the setting made here for the same API level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity.window.setDecorFitsSystemWindows(false)
    } else {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}

fun cancelFullScreen(activity: Activity){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity.window.setDecorFitsSystemWindows(true)
    } else {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}
