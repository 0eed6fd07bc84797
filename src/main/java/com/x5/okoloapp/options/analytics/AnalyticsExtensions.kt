/*
 * Converts JSON into plain Kotlin maps, and maps into Android Bundles for analytics. jsonToMap
 * walks a JSONObject recursively through toMap and toList, so nested objects become HashMaps and
 * arrays become ArrayLists. toBundle passes the entries through modifyBundleArray, which turns
 * lists of maps into arrays of nested Bundles before bundleOf builds the result.
 */
package com.x5.okoloapp.options.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun Map<String, Any?>.toBundle(): Bundle {
    return bundleOf(*(modifyBundleArray(this.toList().toTypedArray())))
}

@Throws(JSONException::class)
fun jsonToMap(json: JSONObject): HashMap<String, Any?>? {
    // This map stays empty when json is the JSONObject.NULL sentinel, so that input gives an empty
    // map rather than null.
    var retMap = HashMap<String, Any?>()

    if (json !== JSONObject.NULL) {
        retMap = toMap(json)
    }
    return retMap
}


@Throws(JSONException::class)
private fun toMap(`object`: JSONObject): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()

    val keysItr = `object`.keys()
    while (keysItr.hasNext()) {
        val key = keysItr.next()

        var value = `object`.get(key)
        if (value is JSONArray) {
            value = toList(value)
        } else if (value is JSONObject) {
            value = toMap(value)
        }
        map[key] = value
    }
    return map
}

@Throws(JSONException::class)
private fun toList(array: JSONArray): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    for (i in 0 until array.length()) {
        var value = array.get(i)
        if (value is JSONArray) {
            value = toList(value)
        } else if (value is JSONObject) {
            value = toMap(value)
        }
        list.add(value)
    }
    return list
}

private fun modifyBundleArray(array: Array<Pair<String, Any?>>): Array<Pair<String, Any?>> {
    // Only a list whose first element is a HashMap is rewritten. Its non-map elements are dropped
    // by filterIsInstance, and each map is converted recursively, so lists of maps become Bundle
    // arrays at every level.
    return array.map { pair ->
        if (pair.second is ArrayList<*>
            && (pair.second as ArrayList<*>).firstOrNull() is HashMap<*, *>
        ) {
            pair.first to ((pair.second as ArrayList<*>).filterIsInstance<HashMap<String, Any?>>()
                .map { hashMap ->
                    bundleOf(*(modifyBundleArray(hashMap.toList().toTypedArray())))
                }.toTypedArray())
        } else {
            pair
        }
    }.toTypedArray()
}
