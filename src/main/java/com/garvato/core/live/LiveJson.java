package com.garvato.core.live;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads the live services' answers: {"code": 0, "data": ..., ...}, the data in the field names of
 * the gson classes.
 */
final class LiveJson {
    static final Gson GSON = new Gson();

    private LiveJson() {
    }

    static JsonObject parse(String json) {
        JsonElement e = JsonParser.parseString(json);
        // A JSON array or bare value becomes an empty object, so callers can read fields without a
        // type check.
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static int code(JsonObject o) {
        // -1 stands for an answer without a code field.
        return o.has("code") ? o.get("code").getAsInt() : -1;
    }
}
