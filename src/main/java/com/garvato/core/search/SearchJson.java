package com.garvato.core.search;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the search web services' answers: {"code": 0, "key": ..., "data": [...]}.
 */
final class SearchJson {
    private static final Gson GSON = new Gson();

    private SearchJson() {
    }

    static JsonObject parse(String json) {
        JsonElement e = JsonParser.parseString(json);
        // A top-level array or primitive becomes an empty object, so callers see code -1 and no
        // data instead of a cast error.
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static int code(JsonObject o) {
        // -1 marks a missing code, so such an answer never passes the == 0 checks.
        return o.has("code") ? o.get("code").getAsInt() : -1;
    }

    static String key(JsonObject o) {
        // A JSON null key gives "" rather than failing in getAsString.
        return o.has("key") && !o.get("key").isJsonNull() ? o.get("key").getAsString() : "";
    }

    static <T> List<T> list(JsonObject o, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Absent or non-array data gives an empty list.
        if (o.has("data") && o.get("data").isJsonArray()) {
            JsonArray array = o.getAsJsonArray("data");
            for (JsonElement e : array) {
                out.add(GSON.fromJson(e, type));
            }
        }
        return out;
    }
}
