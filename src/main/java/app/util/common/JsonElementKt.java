package app.util.common;

import Go.l_2;

import com.google.gson.JsonArray;
import app.util.common.JsonElement;
import com.google.gson.JsonObject;

/**
 * Each getter returns null for a null reference or a JSON null; other mismatches still throw from
 * getAsX.
 */
public final class JsonElementKt {
    @l_2
    public static final Boolean getBooleanOrNull(@l_2 JsonElement $this$booleanOrNull) {
        if ($this$booleanOrNull == null) return null;
        return $this$booleanOrNull.isJsonNull() ? null : $this$booleanOrNull.getAsBoolean();
    }

    @l_2
    public static final Integer getIntOrNull(@l_2 JsonElement $this$intOrNull) {
        if ($this$intOrNull == null) return null;
        return $this$intOrNull.isJsonNull() ? null : $this$intOrNull.getAsInt();
    }

    @l_2
    public static final JsonArray getAsJsonArrayOrNull(@l_2 JsonElement $this$jsonArrayOrNull) {
        if ($this$jsonArrayOrNull == null) return null;
        return $this$jsonArrayOrNull.isJsonNull() ? null : $this$jsonArrayOrNull.getAsJsonArray();
    }

    @l_2
    public static final JsonObject getAsJsonObjectOrNull(@l_2 JsonElement $this$jsonObjectOrNull) {
        if ($this$jsonObjectOrNull == null) return null;
        return $this$jsonObjectOrNull.isJsonNull() ? null : $this$jsonObjectOrNull.getAsJsonObject();
    }

    @l_2
    public static final Long getLongOrNull(@l_2 JsonElement $this$longOrNull) {
        if ($this$longOrNull == null) return null;
        return $this$longOrNull.isJsonNull() ? null : $this$longOrNull.getAsLong();
    }

    @l_2
    public static final String getStringOrNull(@l_2 JsonElement $this$stringOrNull) {
        if ($this$stringOrNull == null) return null;
        // A JSON null yields null here, never the text "null".
        return $this$stringOrNull.isJsonNull() ? null : $this$stringOrNull.getAsString();
    }
}
