/*
 * List adapter for the overall search screen that shows title, data and more rows from one flat
 * list of items. It chooses the row view and its content from the two fields packed in each item's
 * searchType. The list changes only through setItems or clearItems, and each change is followed by
 * a refresh. Scroll state reported to setScrollState triggers another refresh whenever it becomes
 * idle. The click listeners created for each bound row report back through itemListener.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.iheima.widget.listview.ListViewScrollListener;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter implements ListViewScrollListener {
    private Context context;
    /**
     * setItems copies the given rows into this list rather than keeping the caller's list.
     */
    private List<BaseSearchItem> items = new ArrayList<BaseSearchItem>();
    public SearchResultAdapter(Context ctx) {
        context = ctx;
    }
    
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
    
    public void setItems(List<BaseSearchItem> data) {
        // Null or empty input clears the list, so no rows are shown.
        if (data == null || data.isEmpty()) {
            clearItems();
        } else {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }
    
    /**
     * The row listeners read this at click time, so a listener set after binding still gets later
     * clicks. A null value means clicks are ignored.
     */
    ItemActionListener<BaseSearchItem> itemListener;
    public void setClickListener(ItemActionListener<BaseSearchItem> listener) {
        itemListener = listener;
    }
    
    @Override
    public boolean isIdle() {
        // Only scroll state 0 counts as idle.
        return scrollState == 0;
    }
    
    @Override
    public boolean isBusy() {
        return false;
    }
    
    private int scrollState;
    @Override
    public void setScrollState(int state) {
        scrollState = state;
        // Entering the idle state forces a rebind of the visible rows. Other states only record
        // the value.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }
    
    @Override
    public void setAutoLoadData(boolean autoLoadData) {
        // ignored.
    }
    
    @Override
    public void loadRows(int startLoadRows, int endLoadRows) {
        // ignored.
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows are disabled so the list does not treat them as clickable. Data and more rows
        // stay enabled.
        BaseSearchItem item = items.get(position);
        int type = (item.searchType & 0x7);
        return type != BaseSearchItem.SEARCH_ITEM_TITLE;        
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setItems calls.
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        // getItemViewType must return values from 0 to 2 to fit this count. The low three bits can
        // hold up to 7, so items must use only the three defined kinds.
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        BaseSearchItem item = items.get(position);
        return (item.searchType & 0x7);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseSearchItem item = items.get(position);
        View ret = convertView;
        // A kind outside 0 to 2 matches no branch, and convertView is returned unchanged.
        int type = (item.searchType & 0x7);
        if (type == BaseSearchItem.SEARCH_ITEM_TITLE) {
            ret = bindTitleView(convertView, item);
        } else if (type == BaseSearchItem.SEARCH_ITEM_DATA) {
            ret = bindDataView(convertView, item, position);
        } else if (type == BaseSearchItem.SEARCH_ITEM_MORE) {
            ret = bindMoreView(convertView, item);
        }
        return ret;
    }
    
    private View bindTitleView(View convertView, BaseSearchItem item) {
        SearchItemTitleView titleView = null;
        // A recycled view is cast directly. This relies on getItemViewType keeping each kind in
        // its own recycle pool.
        if (convertView == null) {
            titleView = new SearchItemTitleView(context);
        } else {
            titleView = (SearchItemTitleView) convertView;
        }
        
        // Extracts the category bits. Example: searchType 24 = (3 << 3) | 0 is a title for the
        // call section.
        int searchType = (item.searchType >> 3) & 0x7;
        switch (searchType) {
        case BaseSearchItem.SEARCH_DATA_CONTACT:
            titleView.titleText.setText(R.string.search_section_title_contact);
            break;
        case BaseSearchItem.SEARCH_DATA_GROUP:
            titleView.titleText.setText(R.string.search_section_title_group);
            break;
        case BaseSearchItem.SEARCH_DATA_CHAT:
            titleView.titleText.setText(R.string.search_section_title_chat);
            break;
        case BaseSearchItem.SEARCH_DATA_CALL:
            titleView.titleText.setText(R.string.search_section_title_call);
            break;
        // Unknown categories clear the text so a recycled view does not keep an old title.
        default:
            titleView.titleText.setText("");
            break;
        }
        
        return titleView;
    }
    
    private View bindMoreView(View convertView, BaseSearchItem item) {
        SearchItemMoreView moreView = null;
        if (convertView == null) {
            moreView = new SearchItemMoreView(context);
        } else {
            moreView = (SearchItemMoreView) convertView;
        }
        
        int searchType = (item.searchType >> 3) & 0x7;
        switch (searchType) {
        case BaseSearchItem.SEARCH_DATA_CONTACT:
            moreView.moreText.setText(R.string.search_section_more_contact);
            break;
        case BaseSearchItem.SEARCH_DATA_GROUP:
            moreView.moreText.setText(R.string.search_section_more_group);
            break;
        case BaseSearchItem.SEARCH_DATA_CHAT:
            moreView.moreText.setText(R.string.search_section_more_chat);
            break;
        case BaseSearchItem.SEARCH_DATA_CALL:
            moreView.moreText.setText(R.string.search_section_more_call);
            break;
        default:
            moreView.moreText.setText("");
            break;
        }
        
        // A new listener is attached on each bind so the recycled view reports its current item.
        moreView.setOnClickListener(new SearchMoreClickListener(this, moreView, item));
        return moreView;
    }
    
    private View bindDataView(View convertView, BaseSearchItem item, int pos) {
        SearchItemDataView dataView = null;
        if (convertView == null) {
            dataView = new SearchItemDataView(context, this);
        } else {
            dataView = (SearchItemDataView) convertView;
        }
        // Position and reset are applied before the category setter fills in the new item's data.
        dataView.setPosition(pos);
        dataView.reset();
        dataView.setOnAvatarClickListener(new SearchAvatarClickListener(this, dataView, item));
        int searchType = (item.searchType >> 3) & 0x7;
        switch (searchType) {
        case BaseSearchItem.SEARCH_DATA_CONTACT:
            dataView.setContactDataItem(item);
            break;
        case BaseSearchItem.SEARCH_DATA_GROUP:
            dataView.setGroupItemData(item);
            break;
        case BaseSearchItem.SEARCH_DATA_CHAT:
            dataView.setChatItemData(item);
            break;
        case BaseSearchItem.SEARCH_DATA_CALL:
            dataView.setCallItemData(item);
            break;
        // Unknown categories leave the row as reset, with only listeners attached.
        default:
            break;
        }
        
        // Click and long-click listeners are rebuilt with the current item on every bind.
        dataView.setOnClickListener(new LazyAdapter(this, dataView, item));
        dataView.setOnLongClickListener(new ItemLongClickListener(this, dataView, item));
        
        return dataView;
    }
}
