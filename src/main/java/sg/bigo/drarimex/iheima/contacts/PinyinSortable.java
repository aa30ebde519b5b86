/*
 * Contract for items ordered by their pinyin, which is exposed through getPinyin for use in
 * compareTo.
 */
package sg.bigo.drarimex.iheima.contacts;

public interface PinyinSortable extends Comparable<PinyinSortable> {
    String getPinyin();
}
