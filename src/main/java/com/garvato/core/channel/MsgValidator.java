package com.garvato.core.channel;

import java.util.List;

/**
 * Tells whether a chat text may be shown: texts that start like markup or an in-app link are not.
 */
final class MsgValidator {
    private static final List<String> FORBIDDEN_PREFIXES = new ForbiddenPrefixList();

    private MsgValidator() {
    }

    static boolean isValid(String text) {
        if (text == null) {
            return false;
        }
        // Trimming first stops leading whitespace from hiding a prefix. Null is invalid, while an
        // empty or blank text passes.
        String t = text.trim();
        for (String prefix : FORBIDDEN_PREFIXES) {
            if (t.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
