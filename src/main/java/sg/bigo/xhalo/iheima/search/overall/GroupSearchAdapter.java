/*
 * Binds group search cursor rows to SearchItemDataView rows: each bind wraps the current row in a
 * GroupSearchItem carrying the latest search text and attaches new click and long-click listeners.
 * Changes of scroll state trigger a full refresh once scrolling turns idle.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import sg.bigo.xhalo.iheima.widget.listview.LazyCursorAdatper;

/**
 * Displays group search result items
 */
public class GroupSearchAdapter extends LazyCursorAdatper {
    SearchItemListener<GroupSearchItem> itemListener;

    public GroupSearchAdapter(Context context) {
        super(context, null, false);
    }

    public void setItemListener(SearchItemListener listener) {
        itemListener = listener;
    }

    private String searchText;

    /**
     * Has to be called before the cursor changes, as GroupSearchActivity does, because only rows
     * bound afterwards pick up the new text.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setScrollState(int state) {
        super.setScrollState(state);
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new SearchItemDataView(context, this);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SearchItemDataView itemView = ((SearchItemDataView) view);
        GroupSearchItem groupSearchItem = new GroupSearchItem(mContext, cursor);
        itemView.setPosition(cursor.getPosition());


        // resetItem clears what a recycled view held before the new item and listeners are set.
        itemView.resetItem();
        groupSearchItem.keyword = searchText;
        itemView.setOnClickListener(new GroupSearchItemClickListener(this, itemView, groupSearchItem));
        itemView.setOnLongClickListener(new SearchItemLongClickListener(this, itemView, groupSearchItem));
        itemView.setGroupItemData(groupSearchItem);
    }
}
