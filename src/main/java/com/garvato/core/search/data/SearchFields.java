package com.garvato.core.search.data;

import java.util.Map;

/**
 * Reads the string maps of the search answers.
 */
final class SearchFields {
    private SearchFields() {
    }

    static String text(Map<String, String> m, String key) {
        String v = m == null ? null : m.get(key);
        return v == null ? "" : v;
    }

    static long number(Map<String, String> m, String key) {
        try {
            // Trims first, so " 42 " reads as 42. Missing or non-numeric text, or a value out of
            // long range, gives 0.
            return Long.parseLong(text(m, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
