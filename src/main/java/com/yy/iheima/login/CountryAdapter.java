package com.yy.iheima.login;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.util.Country;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.widget.AlphabetBar;

/**
 * The rows of the country list, sorted by the pinyin of the names with a header per initial.
 * The sections are the letters of {@link AlphabetBar}; their row counts are kept for the bar.
 */
public class CountryAdapter extends ArrayAdapter<CountryListItem> implements SectionIndexer {

    /**
     * One count per letter of the bar, with the last slot for "#". The adapter never counts
     * itself; whoever loads the list fills it.
     */
    private final int[] sectionCounts = new int[AlphabetBar.LETTERS.length];

    public CountryAdapter(Context context) {
        super(context, 0);
    }

    /** The section of a name or header letter: its first pinyin letter, "#" for others. */
    public int getLetterIndex(String name) {
        if (name == null || name.length() == 0) {
            // Null or empty names fall in the last section, "#".
            return AlphabetBar.LETTERS.length - 1;
        }
        String pinyin = PinyinUtil.getPinyin(getContext(), name);
        char c = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
        // For example, a pinyin starting with 'b' gives index 1, while a digit or a symbol gives
        // the last index.
        return (c >= 'A' && c <= 'Z') ? c - 'A' : AlphabetBar.LETTERS.length - 1;
    }

    public int getSectionIndex(String label) {
        return getLetterIndex(label);
    }

    /** The number of rows of each section, to be counted anew by whoever fills the list. */
    public int[] getLetterCounts() {
        // The array itself is returned, so the caller's writes change the sections directly.
        return sectionCounts;
    }

    public int[] getSectionCounts() {
        return sectionCounts;
    }

    @Override
    public Object[] getSections() {
        return AlphabetBar.LETTERS;
    }

    /** The first row of the section, or of the nearest section before it that has rows. */
    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        // Sums the rows of all earlier sections. For example, counts 3, 0, 2 put section 2 at
        // position 3.
        for (int i = 0; i < section && i < sectionCounts.length; i++) {
            position += sectionCounts[i];
        }
        // Clamped to the last row, so a section past all rows, or an empty list (position 0),
        // stays a valid selection.
        return Math.min(position, Math.max(0, getCount() - 1));
    }

    @Override
    public int getSectionForPosition(int position) {
        int total = 0;
        for (int i = 0; i < sectionCounts.length; i++) {
            total += sectionCounts[i];
            if (position < total) {
                return i;
            }
        }
        // Positions past all counted rows map to the last section.
        return sectionCounts.length - 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).header;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).header ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryListItem item = getItem(position);
        // Recycled TextViews serve both row types, so padding and colours are set anew for every
        // row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        // Headers get 4 dp of padding and countries 12 dp, doubled on the left.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item.header ? 4 : 12,
                getContext().getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding, padding);
        if (item.header) {
            view.setText(item.name.toUpperCase());
            view.setBackgroundColor(0xFFEEEEEE);
            view.setTextColor(Color.GRAY);
        } else {
            Country country = (Country) item.data;
            view.setText(country.name + "  +" + country.phoneCode);
            view.setBackgroundColor(Color.WHITE);
            view.setTextColor(Color.BLACK);
        }
        return view;
    }
}
