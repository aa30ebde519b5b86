/*
 * Binds each row of the search cursor to a SearchItemDataView, building a
 * ContactAndFriendSearchItem from the row on every bind and tagging it with the current search
 * key. Refreshes are held back while the list scrolls: a loaded photo and a return to idle
 * scrolling both call notifyDataSetChanged, but only when the scroll state is idle.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.widget.listview.LazyCursorAdatper;

public class ContactAndFriendSearchAdapter extends LazyCursorAdatper implements ContactPhotoCache.PhotoCallback {
    private String searchKey;
    ItemActionListener<ContactAndFriendSearchItem> itemListener;
    
    public ContactAndFriendSearchAdapter(Context mContext) {
        super(mContext, null, false);
        this.mContext = mContext;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {  
        
        // A new item is built per bind because views are recycled across rows. reset below clears
        // state left over from the row the view showed before.
        ContactAndFriendSearchItem item = new ContactAndFriendSearchItem(cursor);
        item.searchKey = searchKey;
        
        SearchItemDataView dataView = (SearchItemDataView) view;
        dataView.setPosition(cursor.getPosition());
        
        dataView.reset();
        dataView.setOnClickListener(new ContactSearchClickListener(this, item));
        dataView.setOnLongClickListener(new ContactSearchLongClickListener(this, item));

        dataView.setContactDataItem(item);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        SearchItemDataView dataView = new SearchItemDataView(context, this);
        return dataView;
    }

    @Override
    public void setScrollState(int state) {
        super.setScrollState(state);
        // Becoming idle redraws the rows so photos that onPhotoLoaded skipped during scrolling now
        // appear.
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable photo) {
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setItemListener(ItemActionListener<ContactAndFriendSearchItem> listener) {
        this.itemListener = listener;
    }
}
