/*
 * Reads and writes single values in the private "application" preferences file, keyed by a
 * TypeShareData entry's fieldName. Reads choose the typed getter from the runtime type of the
 * entry's defValue, while writes choose the putter from the runtime type of the value passed, so
 * both types must agree for a stored value to be read back.
 */
package com.x5.okoloapp.database

import android.content.Context
import android.content.SharedPreferences
import com.x5.okoloapp.MyApplication

object SharedPreference {
    fun getSharedPreferenceData(type: TypeShareData): Any? {
        val settings: SharedPreferences = MyApplication.applicationContext().getSharedPreferences("application", Context.MODE_PRIVATE)
        // A key that was never written yields null rather than defValue, so callers can tell an
        // unset flag from a stored false.
        return if (!settings.contains(type.fieldName)) {
            null
        } else {
            // A null defValue, or one of another type, falls to the else branch and returns null
            // even when the key exists.
            when (type.defValue) {
                is Boolean -> settings.getBoolean(type.fieldName, type.defValue as Boolean)
                is String -> settings.getString(type.fieldName, type.defValue as String)
                is Int -> settings.getInt(type.fieldName, type.defValue as Int)
                is Long -> settings.getLong(type.fieldName, type.defValue as Long)
                else -> null
            }
        }
    }

    fun setSharedPreferenceData(type: TypeShareData, value: Any) {
        val settings: SharedPreferences =
            MyApplication.applicationContext().getSharedPreferences("application", Context.MODE_PRIVATE)
        val editor = settings.edit()
        // A value of any other type, such as a Double, matches no branch and is not stored, yet
        // apply still runs.
        when (value) {
            is String -> editor.putString(type.fieldName, value)
            is Boolean -> editor.putBoolean(type.fieldName, value)
            is Int -> editor.putInt(type.fieldName, value)
            is Long -> editor.putLong(type.fieldName, value)
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a later
        // read in this process already sees the value.
        editor.apply()
    }
}
