/*
 * Converts org.json trees to plain Kotlin maps and lists and back again. toNative sorts each value
 * by type, and toMap and toList call it on every element, so nested objects and arrays are
 * converted by mutual recursion. toJsonValue does the same job in reverse for toJsonObject and
 * toJsonArray.
 */
package app.json2

import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any?> = let { map ->
    mutableMapOf<String, Any?>().also {
        for (key in map.keys()) {
            it[key] = map.get(key).toNative()
        }
    }
}

fun JSONArray.toList(): MutableList<Any?> = mutableListOf<Any?>().also {
    val count = length()
    for (idx in 0 until count) {
        it += get(idx).toNative()
    }
}

/**
 * A BigDecimal becomes a Double, and the JSONObject.NULL sentinel becomes Kotlin null. Other
 * scalars pass through unchanged.
 */
fun Any?.toNative(): Any? = when (this) {
    is JSONObject -> toMap()
    is JSONArray -> toList()
    is BigDecimal -> toDouble()
    JSONObject.NULL -> null
    else -> this
}

fun Any?.toJsonValue(): Any? = when (this) {
    is Map<*, *> -> toJsonObject()
    is List<*> -> toJsonArray()
    else -> this
}

fun List<*>?.toJsonArray(): JSONArray? {
    // A null list gives null rather than an empty array.
    if (this == null) return null
    return JSONArray().also { array ->
        this.forEach { value -> array.put(value.toJsonValue()) }
    }
}

fun Map<*, *>?.toJsonObject(): JSONObject? {
    if (this == null) return null
    return JSONObject().also { obj ->
        this.forEach { (k, v) ->
            val key = k as? String ?: return@forEach
            obj.put(key, v.toJsonValue())
        }
    }
}

fun JSONObject.toNestedMap(): Map<String, Map<String, Any?>> = mutableMapOf<String, Map<String, Any?>>().also { map ->
    for (key in keys()) {
        // Only nested objects are converted; any other value becomes an empty map
        map[key] = when (val v = get(key)) {
            is JSONObject -> v.toMap()
            is JSONArray -> emptyMap()
            JSONObject.NULL -> emptyMap()
            else -> emptyMap()
        }
    }
}
