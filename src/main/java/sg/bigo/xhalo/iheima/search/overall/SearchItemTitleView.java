/*
 * Section header row whose label is inflated from the header layout and bound in the constructor,
 * so label is ready once construction returns.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * View to show the section information header
 */
public class SearchItemTitleView extends LinearLayout {
    /**
     * Callers set its text and visibility directly.
     */
    public TextView label;

    public SearchItemTitleView(Context context) {
        super(context);
        inflate(context, R.layout.xhalo_layout_search_item_header, this); // initialize container
        setOrientation(VERTICAL);
        bindViews();
    }

    private void bindViews() {
        label = (TextView) findViewById(R.id.search_item_header_text);
    }
}
