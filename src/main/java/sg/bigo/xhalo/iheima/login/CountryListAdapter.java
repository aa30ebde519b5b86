/*
 * Turns a list of CountryListItem rows into a sectioned country picker with an A–Z index. Each row
 * is either a header, shown as plain text, or a country, shown as its name plus "+code" and
 * checked when it equals the selected value. The adapter never fills sectionCounts itself: callers
 * write per-letter row counts into the array that getSectionCounts returns, and
 * getPositionForSection sums those counts. A row's letter comes from the first character of its
 * name or of the name's pinyin, clamped to 0–25.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.Country;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;

public class CountryListAdapter extends ArrayAdapter<CountryListItem> implements SectionIndexer {
    /**
     * getSections also returns this array, so the section index shows exactly these 26 letters.
     */
    public static String[] sectionLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int itemLayout = 17367043;
    private Object selectedValue;
    /**
     * Holds one row count per letter; as CountrySearchWatcher fills it, header rows are counted
     * too.
     */
    private int[] sectionCounts = new int[sectionLetters.length];

    public CountryListAdapter(Context context, int resource, List<CountryListItem> items) {
        super(context, resource, items);
    }

    public void setItemLayout(int layoutResID) {
        this.itemLayout = layoutResID;
    }

    public void setSelectedValue(Object val) {
        this.selectedValue = val;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryListItem item = getItem(position);
        View view;
        // Headers and countries use different layouts, and getItemViewType keeps their recycled
        // views apart, so convertView always fits the branch it reaches.
        if (item.header) {
            view = convertView;
            if (view == null) {
                view = View.inflate(getContext(), R.layout.xhalo_category_item, null);
            }
            ((TextView) view).setText(item.label);
        } else {
            view = convertView;
            if (view == null) {
                view = View.inflate(getContext(), this.itemLayout, null);
            }
            // A non-header row must carry a Country value, or this cast throws.
            Country c = (Country) item.value;
            TextView tvCountryName = (TextView) view.findViewById(R.id.tv_country_name);
            TextView tvCountryCode = (TextView) view.findViewById(R.id.tv_country_code);
            tvCountryName.setText(c.name);
            tvCountryCode.setText("+" + c.phoneCode);
            // Only a CheckedTextView layout shows the selection; while selectedValue is null, no
            // row is checked.
            if (view instanceof CheckedTextView) {
                ((CheckedTextView) view).setChecked(this.selectedValue != null && item.value.equals(this.selectedValue));
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).header ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so they can't be clicked.
        return !getItem(position).header;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index below 0 maps to the start of the list, and one past the last letter maps to the
        // end.
        if (sectionIndex <= 0) {
            return 0;
        }
        if (sectionIndex >= sectionLetters.length) {
            return getCount();
        }
        // Adds up the rows of every earlier letter and then adds one: with counts A=3 and B=5,
        // section 2 (C) gives 3+5+1=9.
        int pos = 0;
        for (int i = 0; i < sectionIndex; i++) {
            pos += this.sectionCounts[i];
        }
        return pos + 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position past the end falls into the last letter.
        if (position >= getCount()) {
            return sectionLetters.length - 1;
        }
        CountryListItem item = getItem(position);
        if (item.header) {
            return getSectionIndexForName(item.label);
        }
        // Country rows are indexed by the pinyin of their name, not by the raw name.
        return getSectionIndexForName(PinyinUtil.toPinyin(getContext(), ((Country) item.value).name));
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    public int getSectionIndexForName(String name) {
        if (StringUtils.isEmpty(name)) {
            return 0;
        }
        int sectionIndex;
        // Since 'A' is 65, "Brazil" gives 66-65=1.
        if (StringUtils.startsWithLetter(name)) {
            sectionIndex = name.charAt(0) - 65;
        } else {
            String pinyin = PinyinUtil.toPinyin(getContext(), name);
            if (StringUtils.startsWithLetter(pinyin)) {
                sectionIndex = pinyin.charAt(0) - 65;
            } else {
                // If the pinyin doesn't start with a letter either, the name goes to the last
                // section.
                sectionIndex = sectionLetters.length - 1;
            }
        }
        // The clamp keeps the result a valid index into sectionCounts: a first character above
        // 'Z', such as 'b' (98-65=33), lands on 25, and anything below 'A' lands on 0.
        if (sectionIndex <= 0) {
            return 0;
        }
        if (sectionIndex >= sectionLetters.length) {
            return sectionLetters.length - 1;
        }
        return sectionIndex;
    }

    /**
     * Returns the array itself, so whatever callers write here is what getPositionForSection
     * reads.
     */
    public int[] getSectionCounts() {
        return this.sectionCounts;
    }

    /**
     * Returns null for any index outside 0–25.
     */
    public String getSectionLabel(int sectionIndex) {
        if (sectionIndex >= 0 && sectionIndex < sectionLetters.length) {
            return sectionLetters[sectionIndex];
        }
        return null;
    }
}
