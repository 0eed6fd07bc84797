/*
 * Converts Error objects to and from JSON with Moshi. fromJson matches each key to an index and
 * clears one bit of mask0 for every field it reads. If all four fields were read, it calls the
 * plain constructor. Otherwise it looks up Error's constructor that takes a mask and a marker by
 * reflection, caches it in constructorRef, and passes mask0 so that missing fields get their
 * declared defaults. toJson writes the four fields in a fixed order through the same per-type
 * adapters.
 */
package com.x5.okoloapp.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ErrorJsonAdapter(moshi: Moshi) : JsonAdapter<Error>() {

    /**
     * The order of the names fixes the selectName indexes used by the when branches: code 0,
     * message 1, typeError 2, data 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "message", "typeError", "data")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")
    private val httpStatusAdapter: JsonAdapter<HttpStatus> =
        moshi.adapter(HttpStatus::class.java, emptySet(), "typeError")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "data")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Error" + ")"
    }

    override fun fromJson(reader: JsonReader): Error {
        var code: String? = null
        var message: String? = null
        var typeError: HttpStatus? = null
        var data: String? = null
        // All bits start set, and bits 0 to 3 are cleared as code, message, typeError and data are
        // read, so a bit that is still set means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null field throws instead of falling back to
                    // the default value.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code", "code", reader
                    )
                    mask0 = mask0 and 0x01.inv()
                }

                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message", "message", reader
                    )
                    mask0 = mask0 and 0x02.inv()
                }

                2 -> {
                    typeError = httpStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "typeError", "typeError", reader
                    )
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    data = nullableStringAdapter.fromJson(reader)
                    // null is valid
                    mask0 = mask0 and 0x08.inv()
                }

                -1 -> { // Unknown name, skip it.
                    // An unknown key is consumed together with its value so that the loop can go
                    // on to the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: when all four fields are read, mask0 is 0xFFFFFFF0 and this fast path runs;
        // when only code is read, mask0 is 0xFFFFFFFE and the reflective path runs instead.
        if (mask0 == 0xfffffff0.toInt()) {
            // All arguments are present, construct and return
            return Error(
                code = code!!,
                message = message!!,
                typeError = typeError!!,
                data = data,
            )
        }
        // The reflective lookup runs only while no constructor is cached, and later calls reuse
        // the stored reference.
        val defaultConstructor: Constructor<Error> = this.constructorRef ?: (
                Error::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    HttpStatus::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it })
        // Call the synthetic constructor with the defaults and Moshi's marker objects
        return defaultConstructor.newInstance(
            code,
            message,
            typeError,
            data,
            mask0,    // Constructor parameter that specifies which parameters to default initialize
            null
        ) // Default constructor marker
    }

    override fun toJson(writer: JsonWriter, value_: Error?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("typeError")
        httpStatusAdapter.toJson(writer, value_.typeError)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * Volatile makes a constructor cached by one thread visible to the others, and a race only
     * repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Error>? = null
}
