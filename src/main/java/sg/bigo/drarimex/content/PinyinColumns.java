package sg.bigo.drarimex.content;

import android.content.ContentValues;
import android.content.Context;

import sg.bigo.drarimex.iheima.util.PinyinUtil;

/**
 * Derives the pinyin columns of a written row from its "name" or "remark", so the search and
 * sort columns stay in step with the text; a row without the text keeps its stored pinyin.
 */
final class PinyinColumns {
    /**
     * Static helpers only; never instantiated.
     */
    private PinyinColumns() {
    }

    /** pinyin1 joins the full syllables, pinyin2 keeps their initials, search_pinyin is searchable. */
    static void fillName(Context context, ContentValues values) {
        fill(context, values, "name", "pinyin1", "pinyin2", "search_pinyin");
    }

    /**
     * Fills remark_pinyin1, remark_pinyin2 and search_remark_pinyin from "remark", the same way
     * fillName fills the name columns.
     */
    static void fillRemark(Context context, ContentValues values) {
        fill(context, values, "remark", "remark_pinyin1", "remark_pinyin2", "search_remark_pinyin");
    }

    private static void fill(Context context, ContentValues values, String textKey, String pinyin1Key,
            String pinyin2Key, String searchKey) {
        if (values == null) {
            return;
        }
        String text = values.getAsString(textKey);
        // A missing key, or one put as null, leaves the stored pinyin columns as they are.
        if (text != null) {
            String[] pinyin = PinyinUtil.toPinyinParts(context, text);
            values.put(pinyin1Key, PinyinUtil.joinPinyin(pinyin));
            values.put(pinyin2Key, PinyinUtil.initials(pinyin));
            values.put(searchKey, PinyinUtil.searchPinyin(context, text));
        }
    }
}
