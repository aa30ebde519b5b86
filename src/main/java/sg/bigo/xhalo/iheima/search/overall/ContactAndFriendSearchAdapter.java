/*
 * Binds cursor rows of contact and friend results to SearchItemDataView rows, wrapping each row in
 * a ContactSearchItem tagged with the current search text and attaching new click and long-click
 * listeners. Refreshes are held back while the list moves: scroll-state changes and photo arrivals
 * call notifyDataSetChanged only when scrolling is idle, so a photo loaded mid-scroll shows once
 * the idle refresh in setScrollState runs.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import sg.bigo.xhalo.iheima.widget.listview.LazyCursorAdatper;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

/**
 * provides views for search friends and contacts
 */
public class ContactAndFriendSearchAdapter extends LazyCursorAdatper implements ContactPhotoCache.PhotoListener {
    private String searchText;
    SearchItemListener<ContactSearchItem> listener;

    public ContactAndFriendSearchAdapter(Context context) {
        // Starts with no cursor, so the list stays empty until one is supplied.
        super(context, null, false);
        mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactSearchItem model = new ContactSearchItem(cursor);
        model.keyword = searchText;
        SearchItemDataView itemDataView = (SearchItemDataView) view;
        itemDataView.setPosition(cursor.getPosition());
        // resetItem clears whatever a recycled view showed, and the new listeners make clicks
        // report this row's item rather than one bound earlier.
        itemDataView.resetItem();
        itemDataView.setOnClickListener(new ContactSearchItemClickListener(this, model));
        itemDataView.setOnLongClickListener(new ContactSearchItemLongClickListener(this, model));
        itemDataView.setContactDataItem(model);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new SearchItemDataView(context, this);
    }

    @Override
    public void setScrollState(int state) {
        super.setScrollState(state);
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoLoaded(long uid, BitmapDrawable photo) {
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setItemListener(SearchItemListener<ContactSearchItem> listener) {
        this.listener = listener;
    }
}
