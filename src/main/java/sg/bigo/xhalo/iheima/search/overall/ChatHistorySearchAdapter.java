/*
 * Binds chat-history search rows from a cursor into SearchItemDataView items, building a
 * ChatHistorySearchItem for each row and tagging it with the keyword the activity set. The
 * activity swaps cursors in through changeCursor. Scroll-state changes and user-info loads trigger
 * a rebind when rows are present.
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

public class ChatHistorySearchAdapter extends LazyCursorAdatper implements
		View.OnClickListener, UserInfoPuller.UserInfoCallback {
	SearchItemListener<ChatHistorySearchItem> itemListener;
	private boolean compact;
	private String keyword;

	/**
	 * setPageRange only stores offset and limit, and limit starts at 10.
	 */
	public int offset;
	public int limit = 10;

	public ChatHistorySearchAdapter(Context context) {
		super(context, null, false);
		mContext = context;
		compact = false;
	}

	public void setCompact(boolean isCompact) {
		compact = isCompact;
	}

	public void setItemListener(
			SearchItemListener<ChatHistorySearchItem> listener) {
		itemListener = listener;
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public void setScrollState(int scrollState) {
		super.setScrollState(scrollState);
		// Visible rows are rebound after the scroll state changes, but only when there is data to
		// show.
		if (hasData()) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void setPageRange(int offset, int limit) {
		this.offset = offset;
		this.limit = limit;
	}

	@Override
	public void onClick(View v) {

	}

	public void setKeyword(String kw) {
		keyword = kw;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		SearchItemDataView view = new SearchItemDataView(context, this);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SearchItemDataView itemView = (SearchItemDataView) view;
		// Every bind builds a fresh item from the cursor's current row and attaches new click
		// listeners, because a recycled view may have shown another row.
		ChatHistorySearchItem item = new ChatHistorySearchItem(cursor);
		item.keyword = keyword;
		
		itemView.setOnClickListener(new ChatHistoryItemClickListener(this, item));
		itemView.setOnLongClickListener(new ChatHistoryItemLongClickListener(this, item));
		itemView.setPosition(cursor.getPosition());
		itemView.resetItem();
		itemView.bindChatItem(item, compact);

	}

	@Override
	public void onLoaded(HashMap<Integer, ContactInfoStruct> infos) {
		// Loaded user info triggers a full rebind when rows are present. The infos map itself is
		// not read here.
		if (hasData()) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onFailed() {

	}
}
