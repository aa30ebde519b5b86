/*
 * Spaces out text by character class: insertSpaces walks the trimmed string and copies each
 * character. For each one it asks charClass about that character and the next one to decide
 * whether to add a space after it.
 */
package com.yy.iheima.util;

public class TextSpacingUtils {
    /**
     * Trims the text and inserts a space where the character class changes between neighbours.
     */
    public static String insertSpaces(String source) {
        // Null, empty or whitespace-only input gives "" rather than null.
        if (source == null || source.trim().length() <= 0) {
            return "";
        }
        source = source.trim();
        int srcLen = source.length();
        StringBuilder formattedStr = new StringBuilder();
        for (int i = 0; i < srcLen; i++) {
            String curChar = source.substring(i, i + 1);
            formattedStr.append(curChar);
            // No space follows a space or the last character, which also keeps the i + 2 lookahead
            // inside the string.
            if (!(" ".equals(curChar) || i == srcLen - 1)) {
                if (curChar.matches("")) {
                    if (source.substring(i + 1, i + 2) != null) {
                        formattedStr.append(" ");
                    }
                } else {
                    int chType = charClass(curChar);
                    String nextChar = source.substring(i + 1, i + 2);
                    if (nextChar != null) {
                        if (nextChar.matches("")) {
                            formattedStr.append(" ");
                        } else {
                            int nextType = charClass(nextChar);
                            // A space goes in only when the next character's class is one of the
                            // two fixed codes and differs from the current one; otherwise the
                            // characters stay joined.
                            if ((nextType == 97 || nextType == 48) && chType != nextType) {
                                formattedStr.append(" ");
                            }
                        }
                    }
                }
            }
        }
        return formattedStr.toString().trim();
    }

    public static int charClass(String charString) {
        // Returns -1 for null or empty input; otherwise one of two fixed codes for the pattern
        // groups, or else the value of the first char.
        if (charString == null || charString.length() <= 0) {
            return -1;
        }
        if (charString.matches("")) {
            return 97;
        }
        if (charString.matches("")) {
            return 48;
        }
        return charString.charAt(0);
    }
}
