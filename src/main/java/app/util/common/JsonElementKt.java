package app.util.common;

import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Each getter returns null for a null reference or a JSON null; other mismatches still throw from
 * getAsX.
 */
public final class JsonElementKt {
    @Nullable
    public static final Boolean getBooleanOrNull(@Nullable JsonElement $this$booleanOrNull) {
        if ($this$booleanOrNull == null) return null;
        return $this$booleanOrNull.isJsonNull() ? null : $this$booleanOrNull.getAsBoolean();
    }

    @Nullable
    public static final Integer getIntOrNull(@Nullable JsonElement $this$intOrNull) {
        if ($this$intOrNull == null) return null;
        return $this$intOrNull.isJsonNull() ? null : $this$intOrNull.getAsInt();
    }

    @Nullable
    public static final JsonArray getAsJsonArrayOrNull(@Nullable JsonElement $this$jsonArrayOrNull) {
        if ($this$jsonArrayOrNull == null) return null;
        return $this$jsonArrayOrNull.isJsonNull() ? null : $this$jsonArrayOrNull.getAsJsonArray();
    }

    @Nullable
    public static final JsonObject getAsJsonObjectOrNull(@Nullable JsonElement $this$jsonObjectOrNull) {
        if ($this$jsonObjectOrNull == null) return null;
        return $this$jsonObjectOrNull.isJsonNull() ? null : $this$jsonObjectOrNull.getAsJsonObject();
    }

    @Nullable
    public static final Long getLongOrNull(@Nullable JsonElement $this$longOrNull) {
        if ($this$longOrNull == null) return null;
        return $this$longOrNull.isJsonNull() ? null : $this$longOrNull.getAsLong();
    }

    @Nullable
    public static final String getStringOrNull(@Nullable JsonElement $this$stringOrNull) {
        if ($this$stringOrNull == null) return null;
        // A JSON null yields null here, never the text "null".
        return $this$stringOrNull.isJsonNull() ? null : $this$stringOrNull.getAsString();
    }
}
