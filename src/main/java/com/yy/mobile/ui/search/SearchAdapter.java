package com.yy.mobile.ui.search;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.ui.home.SearchFragment;
import com.yy.mobile.ui.search.item.SuggestKeyItem;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions while typing, the typed keyword marked in each: a key searches it, a channel
 * enters it.
 */
public class SearchAdapter extends BaseAdapter {
    /**
     * The orange that marks the typed keyword inside each suggestion.
     */
    static final int HIGHLIGHT = Color.parseColor("#ff8900");

    private final SearchFragment fragment;
    private final List<SuggestKeyItem> items = new ArrayList<SuggestKeyItem>();
    private String keyword = "";

    public SearchAdapter(SearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null keyword is stored as "", so getView and getKeyword never pass null on. Null data
     * leaves the list empty. The items are copied, so later changes to the caller's list show only
     * after the next setData.
     */
    public void setData(String keyword, List<SuggestKeyItem> data) {
        this.keyword = keyword == null ? "" : keyword;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SuggestKeyItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A one-line text row of the search lists (the given one reused when it is one). */
    public static TextView textRow(View convertView, ViewGroup parent) {
        // Only a TextView convertView is reused; any other row view is replaced by a new one. The
        // padding is 12dp on every side, which is 24 px at density 2.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = textRow(convertView, parent);
        final SuggestKeyItem item = items.get(position);
        text.setText(StringUtils.highlight(item.key == null ? "" : item.key, keyword, HIGHLIGHT));
        // The listener is replaced on every bind, so a reused row always acts on the item it now
        // shows.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A channel suggestion enters its channel. Any other suggestion searches its key.
                if (item.isChannel()) {
                    NavigationUtils.toChannel(fragment.getActivity(), StringUtils.safeParseLong(item.topCid),
                            StringUtils.safeParseLong(item.subCid), "SEARCH");
                } else {
                    fragment.goSearch(item.key, 0);
                }
            }
        });
        return text;
    }
}
