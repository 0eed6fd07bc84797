/*
 * Wraps the asynchronous Firebase Messaging token request behind a callback interface, and defines
 * two notification permission states with their display strings.
 */
package com.x5.okoloapp.services.notificationManager

import com.google.firebase.messaging.FirebaseMessaging
import com.x5.okoloapp.options.extensions.logMessage

object NotificationExtensions {

    enum class NotificationStatus(val status: String) {
        ALLOWED("Allowed"), DENIED("Denied")
    }

    interface TokenPushCallback {
        fun success(token: String)
        fun error(e: Exception)
    }

    /**
     * Получение токена FBS
     */
    fun getPushToken(callback: TokenPushCallback) {
        // The call returns at once, and the completion listener later calls exactly one of success
        // or error. Error gets the task's own exception when present, or a generic one when none
        // was recorded.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) {
                val tokenFCM: String? = task.result
                logMessage("tokenFCM", tokenFCM.toString())
                if (tokenFCM != null) {
                    callback.success(tokenFCM)
                } else {
                    callback.error(Exception("tokenFCM - null"))
                }
            } else {
                val e = task.exception
                val error = e ?: Exception("task.isUnSuccessful")
                callback.error(error)
            }
        }
    }

}
