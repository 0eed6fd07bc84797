/*
 * Declares a readable and writable logConfig property for implementing classes.
 */
package com.x5.okoloapp.models

interface LogConfigDao {
    var logConfig: LogConfig
}
