/*
 * Converts KibanaRequestModel to and from a JSON object whose one required key, "log", holds a
 * nested object. The nested object is read and written by the KibanaLogRequestModel adapter
 * obtained from the same Moshi. fromJson skips other keys and throws when "log" is null or absent;
 * toJson rejects a null model.
 */
package com.x5.okoloapp.network.requestModels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class KibanaRequestModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KibanaRequestModel>() {

  /**
   * Only "log" maps to index 0; selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("log")

  private val kibanaLogRequestModelAdapter: JsonAdapter<KibanaLogRequestModel> =
      moshi.adapter(KibanaLogRequestModel::class.java, emptySet(), "log")

  override fun toString(): String = "GeneratedJsonAdapter(" + "KibanaRequestModel" + ")"

  override fun fromJson(reader: JsonReader): KibanaRequestModel {
    var log: KibanaLogRequestModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "log" appears twice, the later value replaces the earlier one.
        0 -> log = kibanaLogRequestModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("log", "log", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "log" never appeared, this throws missingProperty even when the object held other keys.
    return KibanaRequestModel(
        log = log ?: throw Util.missingProperty("log", "log", reader))
  }

  override fun toJson(writer: JsonWriter, value_: KibanaRequestModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("log")
    kibanaLogRequestModelAdapter.toJson(writer, value_.log)
    writer.endObject()
  }
}
