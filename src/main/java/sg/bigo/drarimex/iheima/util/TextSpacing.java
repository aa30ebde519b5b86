package sg.bigo.drarimex.iheima.util;

/**
 * Character classes are ints: ENGLISH and DIGIT reuse the codes of 'a' and '0', and any other
 * character is classed by its own code, so two different symbols count as different classes.
 */
public class TextSpacing {

    private static final int UNKNOWN = -1;
    private static final int ENGLISH = 'a';
    private static final int DIGIT = '0';

    /**
     * Inserts spaces around mixtures of Asian languages and western languages.
     * 
     * @param input
     *            String input column text which is Asian language text mixed
     *            with other text.
     * @return result string and it will return an empty string when input is
     *         null or blank.
     */
    public static String insertSpaces(String input) {
        // guard boundary
        if ((input == null) || (input.trim().length() <= 0)) {
            return "";
        }

        // ignore leading and trailing spaces
        input = input.trim();
        int len = input.length();

        // Each character is appended first and a space may follow it, so a space is only ever
        // inserted between two input characters.
        StringBuilder tmpBuilder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String curChar = input.substring(i, i + 1);
            tmpBuilder.append(curChar);

            // do not process spaces or last character in sequence.
            if (" ".equals(curChar) || (i == (len - 1))) {
                // Skipping the last index keeps the substring(i + 1, i + 2) calls below in range.
                continue;
            }

            // case 1: current char is Asian language, next char is any char
            // then insert a space after current char in any way.
            if (curChar.matches("[\\u4E00-\\u9FA5]+")) {
                String nextChar = input.substring(i + 1, i + 2);
                if (nextChar != null) {
                    tmpBuilder.append(" ");
                }
            } else {
                // case 2: current char is not Asian language, next char is
                // Asian language then insert a space after current char in any way.
                int charType = charClass(curChar);
                String nextChar = input.substring(i + 1, i + 2);
                if (nextChar != null) {
                    if (nextChar.matches("[\\u4E00-\\u9FA5]+")) {
                        tmpBuilder.append(" ");
                    } else {
                        // insert a space where the text switches to letters or
                        // digits from another kind of character.
                        int nextCharType = charClass(nextChar);
                        if ((nextCharType == ENGLISH)
                                || (nextCharType == DIGIT)) {
                            // A space goes in only on a change of class, e.g. "abc123" becomes
                            // "abc 123", while ".a" becomes ". a".
                            if (charType != nextCharType) {
                                tmpBuilder.append(" ");
                            }
                        }
                    }
                }
            }
        }

        // The trim is kept as a final guard on the result, though spaces are only ever inserted
        // before a following character.
        return tmpBuilder.toString().trim();
    }

    public static int charClass(String c) {
        int result = UNKNOWN;
        if ((c != null) && (c.length() > 0)) {
            // The '*' patterns also match empty input, but the length check above means only
            // single characters reach them.
            if (c.matches("[a-zA-Z]*")) {
                result = ENGLISH;
            } else if (c.matches("[0-9]*")) {
                result = DIGIT;
            } else {
                // Returns the character code itself, so a symbol such as 'a' or '0' could not
                // reach this branch and collide with ENGLISH or DIGIT.
                result = c.charAt(0);
            }
        }
        return result;
    }

    public static String normalize(String input) {
        return insertSpaces(input);
    }
}
