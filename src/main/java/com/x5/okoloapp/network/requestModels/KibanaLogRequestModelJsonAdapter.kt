/*
 * Converts KibanaLogRequestModel to and from a JSON object with five required keys. fromJson walks
 * the object's names and matches each against options by index to pick the adapter that reads it.
 * It skips unknown keys and throws if any value is JSON null or any key is absent. toJson rejects
 * a null model and writes all five keys in a fixed order. The four string fields share one String
 * adapter, while the nested data object goes through its own adapter from the same Moshi.
 */
package com.x5.okoloapp.network.requestModels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class KibanaLogRequestModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KibanaLogRequestModel>() {

  /**
   * The order of these names fixes the index that selectName returns, so it must match the when
   * branches in fromJson; for example, "type" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("module_name", "module", "name",
      "type", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "module_name")

  private val kibanaDataRequestModelAdapter: JsonAdapter<KibanaDataRequestModel> =
      moshi.adapter(KibanaDataRequestModel::class.java, emptySet(), "data")

  override fun toString(): String = "GeneratedJsonAdapter(" + "KibanaLogRequestModel" + ")"

  override fun fromJson(reader: JsonReader): KibanaLogRequestModel {
    var module_name: String? = null
    var module: String? = null
    var name: String? = null
    var type: String? = null
    var data: KibanaDataRequestModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once instead of being stored, so a null is never left behind to
        // pass for a missing key later.
        0 -> module_name = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("module_name", "module_name", reader)
        1 -> module = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("module", "module", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("name", "name", reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)
        4 -> data = kibanaDataRequestModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // After skipName the value must also be consumed, or the next hasNext would land on the
          // unknown key's value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are caught only here, after the whole object is read; if a key repeats, the
    // last value read is the one kept.
    return KibanaLogRequestModel(
        module_name = module_name ?: throw Util.missingProperty("module_name", "module_name",
            reader),
        module = module ?: throw Util.missingProperty("module", "module", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader))
  }

  override fun toJson(writer: JsonWriter, value_: KibanaLogRequestModel?) {
    // A null model is refused; callers must wrap this adapter with nullSafe to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and none are omitted, because every field is
    // non-null.
    writer.beginObject()
    writer.name("module_name")
    stringAdapter.toJson(writer, value_.module_name)
    writer.name("module")
    stringAdapter.toJson(writer, value_.module)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("data")
    kibanaDataRequestModelAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
