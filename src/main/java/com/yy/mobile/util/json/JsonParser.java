package com.yy.mobile.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from objects with Gson.
 */
public final class JsonParser {
    /**
     * Gson instances can be shared across threads, so one serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The object json describes; throws com.google.gson.JsonSyntaxException on bad input. */
    public static <T> T parseJsonObject(String json, Class<T> type) {
        // Unknown JSON fields are ignored, and fields missing from json keep their default values.
        return GSON.fromJson(json, type);
    }

    /** The items of a JSON array, each as type. */
    public static <T> List<T> parseJsonList(String json, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Malformed JSON throws. Valid JSON that is not an array gives an empty list.
        JsonElement root = com.google.gson.JsonParser.parseString(json);
        if (root != null && root.isJsonArray()) {
            JsonArray array = root.getAsJsonArray();
            for (JsonElement e : array) {
                // Each element is read as the raw class type, so generic element types lose their
                // parameters.
                out.add(GSON.fromJson(e, type));
            }
        }
        return out;
    }
}
