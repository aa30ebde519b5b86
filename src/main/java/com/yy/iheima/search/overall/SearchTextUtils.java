/*
 * Cleans a search string by removing ASCII double quotes, and blanks it if it then starts with a
 * hyphen followed by an opening curly quote.
 */
package com.yy.iheima.search.overall;

public class SearchTextUtils {
    /**
     *
     * @param str 被处理的字符串
     * @return 清除所有英文双引号后的字符串；若结果以"-“"开头则返回""。
     */
    public static String stripQuotes(String str) {
        if (str == null) {
            return str;
        }
        str = str.replace("\"", "");
        // The replace above does not remove the curly quote, so "-“abc" becomes "" while "a\"b"
        // becomes "ab".
        if (str.indexOf("-“") == 0) {
            str = "";
        }
        return str;
    }
}
