/*
 * Turns a map from string keys to arrays of strings, numbers or booleans into JSON, nested under
 * one fixed key. It only writes, because decoding always throws. The whole tree is built as a
 * JsonObject first and then handed to the JsonEncoder in one call, so it works only with the Json
 * format.
 */
package app.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

object AudienceSerializer : KSerializer<Map<String, Array<Any>>> {

    /**
     * Any attempt to decode fails, so this serializer is usable for encoding only.
     */
    override fun deserialize(decoder: Decoder): Map<String, Array<Any>> =
        throw UnsupportedOperationException("Deserialization not supported")

    /**
     * This class descriptor declares no elements, and serialize never reads it.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Secure")

    // Writes {"audience_parameters": {key: [primitive, ...], ...}}
    override fun serialize(encoder: Encoder, value: Map<String, Array<Any>>) {
        // Encoders for other formats are rejected because the output is written as a finished JSON
        // tree, not field by field.
        val jsonEncoder = encoder as? JsonEncoder ?: throw SerializationException("This class can be saved only by Json")
        val jsonObject = buildJsonObject {
            put("audience_parameters", buildJsonObject {
                // Keys follow the map's iteration order. An empty map gives an empty inner object,
                // and an empty array becomes [].
                value.forEach { (key, values) ->
                    put(key, JsonArray(values.map {
                        // Each element is mapped by its runtime type, so arrayOf("a", 2, true)
                        // gives ["a",2,true]. Any other type, such as a Char, throws and aborts
                        // the whole object.
                        when (it) {
                            is String -> JsonPrimitive(it)
                            is Number -> JsonPrimitive(it)
                            is Boolean -> JsonPrimitive(it)
                            else -> throw SerializationException("Unsupported type in audienceParameters: ${it::class.java}")
                        }
                    }))
                }
            })
        }
        // The prebuilt tree is emitted in a single step.
        jsonEncoder.encodeJsonElement(jsonObject)
    }
}
