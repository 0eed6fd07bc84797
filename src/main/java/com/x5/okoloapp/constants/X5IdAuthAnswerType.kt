/*
 * Maps each auth answer to a path: SUCCESS to /success and ERROR to /close.
 */
package com.x5.okoloapp.constants

enum class X5IdAuthAnswerType(val path: String) {
    SUCCESS(path = "/success"),

    ERROR(path = "/close")
}
