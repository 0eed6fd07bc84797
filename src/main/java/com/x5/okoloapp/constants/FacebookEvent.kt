/*
 * getEvent returns the entry whose id matches exactly, otherwise UNKNOWN.
 */
package com.x5.okoloapp.constants

enum class FacebookEvent(val id: String){
    PURCHASE("fb_mobile_purchase"),

    UNKNOWN("unknown");

    companion object {
        fun getEvent(value: String): FacebookEvent{
            return FacebookEvent.values().find { it.id == value }?:UNKNOWN
        }
    }
}
