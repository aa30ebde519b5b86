package com.yy.iheima.search.overall;

import android.database.DatabaseUtils;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.util.PinyinUtil;

/**
 * The LIKE patterns the search queries take for a typed text: the text anywhere, and the pinyin
 * search key ("-" before a text that does not start with a digit), both as quoted SQL literals;
 * and the own phone to leave out.
 */
final class SearchQueryKeys {
    final String text;
    final String textPattern;
    final String pinyinPattern;
    final String selfPhone;

    SearchQueryKeys(String text) {
        this.text = text;
        // sqlEscapeString quotes the pattern and doubles single quotes, but % and _ typed in the
        // text still act as wildcards. For example, "ab" gives '%ab%' and a pinyin pattern of
        // '%-ab%', while "12" gives '%12%' for both.
        textPattern = DatabaseUtils.sqlEscapeString("%" + text + "%");
        String pinyin = PinyinUtil.isDigitsOnly(text) ? text : "-" + text;
        pinyinPattern = DatabaseUtils.sqlEscapeString("%" + pinyin + "%");
        String self = ContactPool.getInstance().getSelfPhone();
        // A missing own phone still yields a quoted literal, so the SQL it goes into stays well
        // formed.
        selfPhone = self == null ? "''" : DatabaseUtils.sqlEscapeString(self);
    }
}
