/*
 * Converts GrafanaRequestModel to and from JSON with Moshi, mapping each of the four properties to
 * a key of the same name. fromJson collects values into nullable locals as keys arrive in any
 * order, matching them through the shared options table, and builds the model only once the object
 * is closed. toJson writes the same keys in a fixed order through the same per-type adapters.
 */
package com.x5.okoloapp.network.requestModels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GrafanaRequestModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrafanaRequestModel>() {
    /**
     * Index order here fixes the when branches in fromJson: 0 is metric_id, 1 timestamp, 2 type
     * and 3 value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metric_id", "timestamp",
        "type", "value")

    /**
     * This one String adapter serves both metric_id and type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "metric_id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "timestamp")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "value")

    /**
     * 41 is the length of the text built, GeneratedJsonAdapter(GrafanaRequestModel), so the
     * builder never grows.
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GrafanaRequestModel").append(')') }

    public override fun fromJson(reader: JsonReader): GrafanaRequestModel {
        var metric_id: String? = null
        var timestamp: Double? = null
        var type: String? = null
        var value_: Int? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, before the missing-property check is
                // reached.
                0 -> metric_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metric_id", "metric_id", reader)
                1 -> timestamp = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader on the next key, so an
                    // extra field such as "extra":1 is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen throws missingProperty, so {"metric_id":"a","timestamp":1.5,"type":"t"}
        // fails on value.
        return GrafanaRequestModel(
                metric_id = metric_id ?: throw Util.missingProperty("metric_id", "metric_id", reader),
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                value = value_ ?: throw Util.missingProperty("value__", "value", reader)
            )
    }

    /**
     * A null model throws instead of writing JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: GrafanaRequestModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output follows declaration order, for example
        // {"metric_id":"a","timestamp":1.5,"type":"t","value":2}.
        writer.beginObject()
        writer.name("metric_id")
        stringAdapter.toJson(writer, value_.metric_id)
        writer.name("timestamp")
        doubleAdapter.toJson(writer, value_.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("value")
        intAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
