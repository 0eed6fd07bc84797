/*
 * getByCode matches case-sensitively, so "fa" gives FIREBASE_ANALYTIC while "FA" or any other code
 * gives UNKNOWN.
 */
package com.x5.okoloapp.constants

enum class TypeAnalytic(val value: String) {
    ADJUST_ANALYTIC("aa"),

    FIREBASE_ANALYTIC("fa"),

    APPSFLYER_ANALYTIC("af"),

    FACEBOOK_ANALYTIC("fb"),

    UNKNOWN("nothing");

    companion object {
        fun getByCode(code: String): TypeAnalytic {
            return values().find { it.value == code }?:UNKNOWN
        }
    }
}
