package com.yy.mobile.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.ui.search.SearchAdapter;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels that match what is typed (the user's own and recent ones): each row the channel's
 * name and number; a tap enters it.
 */
public class SearchMatchAdapter extends BaseAdapter {

    /** A channel that may match: its picture, name, ids (text, as the channel lists give them) and short number. */
    public static class SearchMatchResult {
        public String icon;
        public String title;
        /**
         * Ids stay text here; they are parsed to numbers only when shown or entered.
         */
        public String topCid;
        public String subCid;
        public long topAsid;

        /** The number shown for the channel: its short number when it has one. */
        public long displayId() {
            // Short number first, else the top cid parsed, e.g. topAsid 0 and topCid "12345" give
            // 12345.
            return topAsid > 0 ? topAsid : StringUtils.safeParseLong(topCid);
        }
    }

    private final List<SearchMatchResult> results = new ArrayList<SearchMatchResult>();

    /**
     * Replaces all results; null data empties the list.
     */
    public void setData(List<SearchMatchResult> data) {
        results.clear();
        if (data != null) {
            results.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public SearchMatchResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row comes from SearchAdapter's helper, which is given convertView so rows are
        // reused.
        TextView text = SearchAdapter.textRow(convertView, parent);
        final SearchMatchResult r = results.get(position);
        text.setText(r.title + "  (" + r.displayId() + ")");
        // The listener is set anew each time, so a reused row enters the channel it now shows.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entered with both ids parsed from text and the source tag SEARCH.
                NavigationUtils.toChannel(v.getContext(), StringUtils.safeParseLong(r.topCid),
                        StringUtils.safeParseLong(r.subCid), "SEARCH");
            }
        });
        return text;
    }
}
