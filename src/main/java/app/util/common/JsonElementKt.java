/*
 * Null-tolerant Gson readers: each returns null for a Java null or a JsonNull, and otherwise
 * delegates to the matching getAs call. Type mismatches still throw from Gson, for example
 * getAsJsonArray on an object or getAsInt on the string "abc".
 */
package app.util.common;

import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonElementKt {
    @Nullable
    public static final Boolean getBooleanOrNull(@Nullable JsonElement element) {
        if (element == null) return null;
        return element.isJsonNull() ? null : element.getAsBoolean();
    }

    @Nullable
    public static final Integer getIntOrNull(@Nullable JsonElement element) {
        if (element == null) return null;
        // For a primitive "5", getAsInt yields Integer 5. A missing member passed in as null
        // yields null without touching Gson.
        return element.isJsonNull() ? null : element.getAsInt();
    }

    @Nullable
    public static final JsonArray getAsJsonArrayOrNull(@Nullable JsonElement element) {
        if (element == null) return null;
        return element.isJsonNull() ? null : element.getAsJsonArray();
    }

    @Nullable
    public static final JsonObject getAsJsonObjectOrNull(@Nullable JsonElement element) {
        if (element == null) return null;
        return element.isJsonNull() ? null : element.getAsJsonObject();
    }

    @Nullable
    public static final Long getLongOrNull(@Nullable JsonElement element) {
        if (element == null) return null;
        return element.isJsonNull() ? null : element.getAsLong();
    }

    @Nullable
    public static final String getStringOrNull(@Nullable JsonElement element) {
        if (element == null) return null;
        return element.isJsonNull() ? null : element.getAsString();
    }
}
