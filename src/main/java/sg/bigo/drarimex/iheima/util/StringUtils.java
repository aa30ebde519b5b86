package sg.bigo.drarimex.iheima.util;

import java.util.Locale;

/**
 * Text checks of the contact lists and name labels: emptiness, the first letter of a name or its
 * pinyin, and where a letter stands in an index bar's sections.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** Empty or only white space. */
    public static boolean isBlank(CharSequence s) {
        // trim drops every char up to a space, so control characters count as blank too.
        return s == null || s.toString().trim().length() == 0;
    }

    /** Whether the text starts with a latin letter a to z, in either case. */
    public static boolean startsWithLetter(String s) {
        // Only ASCII letters count. Accented letters and digits give false.
        return !isEmpty(s) && isLatinLetter(s.charAt(0));
    }

    /** Whether the text is one latin letter. */
    public static boolean isAlphabet(String s) {
        return s != null && s.length() == 1 && isLatinLetter(s.charAt(0));
    }

    public static boolean isAlphabetic(String s) {
        return isAlphabet(s);
    }

    private static boolean isLatinLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** The section whose label equals key, ignoring case; -1 when there is none. */
    public static int indexOf(String[] sections, String key) {
        if (sections == null || key == null) {
            return -1;
        }
        for (int i = 0; i < sections.length; i++) {
            if (key.equalsIgnoreCase(sections[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The section of the first letter of key, ignoring case; -1 when there is none. */
    public static int indexOfSection(String[] sections, String key) {
        // Only the first character of key is compared. A null or empty key gives -1.
        return isEmpty(key) ? -1 : indexOf(sections, key.substring(0, 1));
    }

    /** The first character of a name, a letter in upper case; "" for none. */
    public static String getInitial(String name) {
        if (isBlank(name)) {
            return "";
        }
        // Trimming first keeps leading spaces out of the initial. A first character that is not a
        // letter comes back unchanged.
        return name.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
    }

    public static String getNameHead(String name) {
        return getInitial(name);
    }

    /** The first letter of the name's pinyin in upper case; the name's first character otherwise. */
    public static String getPinyinInitial(String name) {
        // splitPinyin reads no context, so null is accepted here.
        String pinyin = PinyinUtil.getPinyin1(PinyinUtil.splitPinyin(null, name));
        // The pinyin may start with a digit or an unconverted character. Then the name's own first
        // character is used.
        if (startsWithLetter(pinyin)) {
            return pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
        }
        return getInitial(name);
    }
}
