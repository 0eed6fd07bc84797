/*
 * Holds the three outcome codes of a Google Play request as strings.
 */
package com.x5.okoloapp.constants

enum class GooglePlayRequestStatus(val value: String) {
    SUCCESS("success"),

    FAIL("fail"),

    CANCEL("cancel")
}
