/*
 * Contract for items sorted against each other by their pinyin string.
 */
package com.yy.iheima.contacts;

public interface PinyinSortable extends Comparable<PinyinSortable> {
    public String getPinyin();
}
