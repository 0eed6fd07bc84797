/*
 * Holds a value that getContent returns once; every later call returns null.
 */
package com.x5.okoloapp.options

open class SingleEvent<out T>(private val content: T) {

    var isHandled = false
        private set

    fun getContent(): T? {
        return if (isHandled) {
            null
        } else {
            isHandled = true
            content
        }
    }
}
