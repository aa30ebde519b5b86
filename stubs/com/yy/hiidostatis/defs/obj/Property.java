// Stand-in for the Hiido statistics SDK (com.yy.hiidostatis), which no registry serves: an event's properties.
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values sent along with a statistics event, in the order they were put.
 */
public class Property {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, String.valueOf(value));
    }

    /** The values as "key=value" pairs joined by ','. */
    public String getConnectedPropertys() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** A copy of the values. */
    public Map<String, String> asMap() {
        return new LinkedHashMap<>(values);
    }

    @Override
    public String toString() {
        return getConnectedPropertys();
    }
}
