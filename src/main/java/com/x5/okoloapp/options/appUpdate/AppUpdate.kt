/*
 * Drives Google Play in-app updates from an activity. updateApp must run first: it creates the
 * shared AppUpdateManager and asks Play for update info asynchronously. When an update of the
 * requested type is allowed, it starts either a flexible flow, which also registers an install
 * listener, or an immediate flow. checkUpdateInProgress reuses that manager to resume an
 * interrupted flow, and it does nothing until updateApp has initialised it.
 */
package com.x5.okoloapp.options.appUpdate

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.x5.okoloapp.options.extensions.openAppInMarket

object AppUpdate {

    private lateinit var appUpdateManager: AppUpdateManager

    private const val UPDATE_REQUEST_CODE = 17363

    /**
     * Holds the last type passed to updateApp; it is read-only outside this object and null until
     * the first call.
     */
    var typeUpdate: Int? = null
        private set

    private lateinit var listener: InstallStateUpdatedListener

    fun updateApp(context: AppCompatActivity, updateType: Int) {
        typeUpdate = updateType
        // Unregisters the listener from the previous manager before that manager is replaced, so a
        // stale listener does not keep receiving install states.
        if (this::listener.isInitialized) appUpdateManager.unregisterListener(listener)
        appUpdateManager = AppUpdateManagerFactory.create(context)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(updateType)
            ) {
                requestUpdate(context, appUpdateInfo, updateType)
            } else {
                // When no allowed update is available, an immediate request falls back to the
                // app's store page, and a flexible request is silently skipped.
                if (updateType == AppUpdateType.IMMEDIATE) {
                    context.openAppInMarket(context.packageName)
                }
            }
        }
    }

    private fun requestUpdate(
        context: AppCompatActivity,
        appUpdateInfo: AppUpdateInfo,
        updateType: Int
    ) {
        // Any type other than FLEXIBLE, including values Play does not define, takes the immediate
        // path.
        when (updateType) {
            AppUpdateType.FLEXIBLE -> startFlexibleUpdate(context, appUpdateInfo, updateType)
            else -> startImmediateUpdate(context, appUpdateInfo, updateType)
        }
    }

    private fun startFlexibleUpdate(
        context: AppCompatActivity,
        appUpdateInfo: AppUpdateInfo,
        updateType: Int
    ) {
        // A new listener is created for each flexible flow and kept in the field, so the INSTALLED
        // branch and the next updateApp call can unregister it.
        listener = createListener()
        appUpdateManager.registerListener(listener)
        startUpdate(context, appUpdateInfo, updateType)
    }

    private fun startImmediateUpdate(
        context: AppCompatActivity,
        appUpdateInfo: AppUpdateInfo,
        updateType: Int
    ) {
        startUpdate(context, appUpdateInfo, updateType)
    }

    /**
     * The outcome is delivered to the activity's onActivityResult under UPDATE_REQUEST_CODE.
     */
    private fun startUpdate(context: AppCompatActivity, appUpdateInfo: AppUpdateInfo, updateType: Int) {
        // Request the update.
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            updateType,
            // The current activity making the update request.
            context,
            // Include a request code to later monitor this update request.
            UPDATE_REQUEST_CODE
        )
    }

    /**
     * Resumes a developer-triggered flow that is still in progress, always as IMMEDIATE, whatever
     * typeUpdate holds.
     */
    fun checkUpdateInProgress(context: Activity) {
        if (this::appUpdateManager.isInitialized) {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {
                    // If an in-app update is already running, resume the update.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        context,
                        UPDATE_REQUEST_CODE
                    )
                }
            }
        }
    }

    private fun createListener(): InstallStateUpdatedListener {
        return InstallStateUpdatedListener { state ->
            if (this::appUpdateManager.isInitialized) {
                // DOWNLOADED triggers completeUpdate, which installs the update and restarts the
                // app. INSTALLED only removes this listener, and other statuses are ignored.
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    // Restart the app into the downloaded update.
                    appUpdateManager.completeUpdate()
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    appUpdateManager.unregisterListener(listener)
                }
            }
        }
    }
}
