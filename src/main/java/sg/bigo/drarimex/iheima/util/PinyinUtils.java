package sg.bigo.drarimex.iheima.util;

/**
 * Search-text checks for the call log search; the pinyin itself is PinyinUtil's.
 */
public class PinyinUtils {
    /** True when a search text cannot be pinyin (it holds anything but letters). */
    public static boolean isNonPinyinQuery(String search) {
        // Null or empty text counts as non-pinyin, because isPinyin is false for it.
        return !PinyinUtil.isPinyin(search);
    }
}
