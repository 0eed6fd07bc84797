/*
 * Converts KibanaDataRequestModel to and from JSON with Moshi, using three string keys named after
 * its properties. fromJson gathers the values into nullable locals in whatever order the keys
 * arrive, skips unknown keys, and builds the model after the object closes. toJson writes message,
 * native_os and deviceId in that order.
 */
package com.x5.okoloapp.network.requestModels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KibanaDataRequestModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KibanaDataRequestModel>() {
    /**
     * The position in this list is the index selectName returns: 0 message, 1 native_os, 2
     * deviceId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "native_os",
            "deviceId")

    /**
     * All three properties are strings, so they share this single adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    /**
     * 44 matches the length of GeneratedJsonAdapter(KibanaDataRequestModel).
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("KibanaDataRequestModel").append(')') }

    public override fun fromJson(reader: JsonReader): KibanaDataRequestModel {
        var message: String? = null
        var native_os: String? = null
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name gives -1, and both the name and its value are skipped. A repeated
            // key keeps its last value.
            when (reader.selectName(options)) {
                // An explicit null for any key throws here, before the model is built.
                0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                1 -> native_os = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("native_os", "native_os", reader)
                2 -> deviceId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceId", "deviceId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any absent key throws missingProperty, so {"message":"m","native_os":"android"} fails on
        // deviceId.
        return KibanaDataRequestModel(
                message = message ?: throw Util.missingProperty("message", "message", reader),
                native_os = native_os ?: throw Util.missingProperty("native_os", "native_os",
                        reader),
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader)
            )
    }

    /**
     * A null model throws rather than being written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: KibanaDataRequestModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // For example, this writes {"message":"m","native_os":"android","deviceId":"d"}.
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("native_os")
        stringAdapter.toJson(writer, value_.native_os)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
