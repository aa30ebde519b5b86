package com.yy.iheima.contacts.cache;

import android.text.TextUtils;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.util.StringUtils;

import java.util.Comparator;

class PinyinComparator implements Comparator {
        final ContactPoolCache cache;

        PinyinComparator(ContactPoolCache cache) {
            this.cache = cache;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareContacts((SimpleContactStruct) o1, (SimpleContactStruct) o2);
        }

        public int compareContacts(SimpleContactStruct s1, SimpleContactStruct s2) {
            int result = 1;
            if (StringUtils.startsWithLetter(s1.pinyin) || StringUtils.startsWithLetter(s2.pinyin)) {
                if (StringUtils.startsWithLetter(s1.pinyin)) {
                    if (StringUtils.startsWithLetter(s2.pinyin)) {
                        if (!TextUtils.isEmpty(s1.pinyinSort) || !TextUtils.isEmpty(s2.pinyinSort)) {
                            if (!TextUtils.isEmpty(s1.pinyinSort)) {
                                if (!TextUtils.isEmpty(s2.pinyinSort)) {
                                    result = s1.pinyinSort.compareTo(s2.pinyinSort);
                                } else {
                                    result = -1;
                                }
                            }
                        } else {
                            result = s1.pinyin.compareTo(s2.pinyin);
                        }
                    } else {
                        result = -1;
                    }
                }
            } else {
                result = s1.pinyin.compareTo(s2.pinyin);
            }
            return result;
        }
    }
