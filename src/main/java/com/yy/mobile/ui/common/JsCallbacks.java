package com.yy.mobile.ui.common;

import com.yy.mobile.util.json.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the page of a web screen which of its buttons was tapped: {"id": id} as a quoted JSON
 * string, through the callback the page gave with its navigation bar.
 */
final class JsCallbacks {

    private JsCallbacks() {
    }

    /** False when the page gave no callback. */
    static boolean sendId(JsSupportWebAcitivity activity, int id) {
        if (activity.jsCallback == null) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The single quotes make the callback receive the JSON text as one string argument.
        activity.jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
        return true;
    }
}
