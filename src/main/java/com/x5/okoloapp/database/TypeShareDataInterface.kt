/*
 * Contract for a preference entry: its storage key and typed default.
 */
package com.x5.okoloapp.database

interface TypeShareDataInterface {
    var fieldName: String
    var defValue: Any?
}
