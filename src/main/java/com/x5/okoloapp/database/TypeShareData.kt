/*
 * Lists the preference keys, each pairing its stored key name with a default whose runtime type
 * selects the typed getter.
 */
package com.x5.okoloapp.database

enum class TypeShareData: TypeShareDataInterface {
    FIRST_OPEN {
        override var fieldName = "firstOpen"
        override var defValue: Any? = false
    },
    NOTIFICATION {
        override var fieldName = "isAllowedNotification"
        override var defValue: Any? = ""
    }
}
