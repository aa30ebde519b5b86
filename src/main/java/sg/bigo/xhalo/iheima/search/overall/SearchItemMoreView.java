package sg.bigo.xhalo.iheima.search.overall;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * View to show "more" when a search section is limited to show fewer items
 */
public class SearchItemMoreView extends LinearLayout {
    public TextView label;

    /**
     * inflate attaches the layout to this view, so bindViews can only find the label after it.
     */
    public SearchItemMoreView(Context context) {
        super(context);
        inflate(context, R.layout.xhalo_layout_search_item_more, this); // initialize container
        setOrientation(VERTICAL);
        bindViews();
        // set representations
        setBackgroundResource(R.drawable.xhalo_search_selector_item_bg);
        setGravity(Gravity.CENTER);
    }

    private void bindViews() {
        label = (TextView) findViewById(R.id.search_item_more_text);
    }
}
