/*
 * Binds call-log search cursor rows to SearchItemDataView rows, and repaints the list when
 * scrolling settles or when UserInfoPuller reports loaded contact details. Each bind builds a
 * CallLogSearchItem from the current row, tags it with the current search text, and attaches click
 * and long-click listeners that carry that item.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import sg.bigo.xhalo.iheima.widget.listview.LazyCursorAdatper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

public class CallLogSearchAdapter extends LazyCursorAdatper implements UserInfoPuller.UserInfoCallback {

    SearchItemListener<CallLogSearchItem> listener = null;
    private String searchText;

    public CallLogSearchAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    public void updateScrollState(int scrollState) {
        super.updateScrollState(scrollState);
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchListener(SearchItemListener<CallLogSearchItem> listener) {
        this.listener = listener;
    }

    @Override
    public void loadRange(int start, int length) {
        super.loadRange(start, length);
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> uidContactMap){
        // Contact info that arrives mid-scroll is not drawn at once; the next idle refresh in
        // updateScrollState shows it.
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed(){}

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new SearchItemDataView(context, this);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SearchItemDataView searchView = (SearchItemDataView)view;
        searchView.setPosition(cursor.getPosition());
        // Rows are recycled, so the view is reset before the new data and listeners are set.
        searchView.resetItem();
        CallLogSearchItem callItem = new CallLogSearchItem(cursor);
        // The keyword is copied from the adapter at bind time, so setSearchText must be called
        // before changeCursor for new rows to carry the new text.
        callItem.keyword = searchText ;
        // Fresh listeners on each bind keep a recycled view tied to the item of its current row.
        searchView.setOnClickListener(new CallLogItemClickListener(this, callItem));
        searchView.setOnLongClickListener(new CallLogItemLongClickListener(this, callItem));
        searchView.setCallItemData(callItem);
    }
}
