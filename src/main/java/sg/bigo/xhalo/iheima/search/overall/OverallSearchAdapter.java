/*
 * Lists a flat array of SearchItemData rows whose type packs two fields: the low three bits pick
 * the row kind and the next three pick the section. getView reads both to choose a title, data or
 * "more" row and to set its label or data, and binds new click, long-click and avatar listeners
 * that report through itemListener. The current scroll state is kept so a redraw happens each time
 * scrolling turns idle, and setItems replaces the whole list.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.listview.LazyAdapter;

/**
 * Provides user views for various kinds of search results
 * Also handles user interaction
 */
public class OverallSearchAdapter extends BaseAdapter implements LazyAdapter {
    /**
     * The avatar, row and "more" click listeners read this at tap time, so it may be set after
     * rows are bound; null makes those taps do nothing.
     */
    SearchItemListener<SearchItemData> itemListener;

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isScrollIdle() {
        return mode == OnScrollListener.SCROLL_STATE_IDLE;
    }

    /**
     * No-op, as is setLocateLast below.
     */
    @Override
    public void setScrollOffset(int top, int left) {
    }

    @Override
    public void setLocateLast(boolean locateLast) {
    }

    @Override
    public void setScrollState(int state) {
        // Turning idle rebinds all visible rows; while the list moves, mode holds a non-idle state
        // and no refresh is made.
        mode = state;
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    private int mode;
    private Context context;
    private List<SearchItemData> items;

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input just clears the rows; otherwise the items are copied into the adapter's
     * own list, so later changes to the caller's list do not show until setItems runs again.
     */
    public void setItems(List<SearchItemData> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            clearItems();
            return;
        }
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public OverallSearchAdapter(Context context) {
        super();
        items = new ArrayList<SearchItemData>();
        this.context = context;
    }

    public void setItemListener(SearchItemListener<SearchItemData> itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows, whose low three bits are 0, cannot be clicked or selected; data and "more"
        // rows can.
        int itemType = items.get(position).type & 7;
        // title rows are not selectable
        return itemType != 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Three view types match the row kinds 0 to 2 from getItemViewType, so a recycled convertView
     * is the class its branch casts to as long as the low bits stay in that range.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        SearchItemData item = items.get(position);
        return item.type & 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchItemData item = items.get(position);
        // low three bits: 0 title, 1 data item, 2 "more" item
        int itemType = item.type & 7;
        if (itemType == 0) {
            view = getTitleView(view, item);
        } else if (itemType == 1) {
            view = getDataView(view, item, position);
        } else if (itemType == 2) {
            view = getMoreView(view, item);
        }
        return view;
    }

    private View getTitleView(View convertView, SearchItemData item) {
        SearchItemTitleView titleView;
        if (convertView == null) {
            titleView = new SearchItemTitleView(context);
        } else {
            titleView = (SearchItemTitleView) convertView;
        }
        // Sections 0 to 3 get their own title text; any other section shows an empty label.
        int itemSectionType = (item.type >> 3) & 7;
        switch (itemSectionType) {
            case 0:
                titleView.label.setText(R.string.xhalo_search_section_title_contact);
                break;
            case 1:
                titleView.label.setText(R.string.xhalo_search_section_title_group);
                break;
            case 2:
                titleView.label.setText(R.string.xhalo_search_section_title_chat);
                break;
            case 3:
                titleView.label.setText(R.string.xhalo_search_section_title_call);
                break;
            default:
                titleView.label.setText("");
                break;
        }
        return titleView;
    }

    private View getMoreView(View convertView, SearchItemData item) {
        SearchItemMoreView moreView;
        if (convertView == null) {
            moreView = new SearchItemMoreView(context);
        } else {
            moreView = (SearchItemMoreView) convertView;
        }
        int itemSectionType = (item.type >> 3) & 7;
        switch (itemSectionType) {
            case 0:
                moreView.label.setText(R.string.xhalo_search_section_more_contact);
                break;
            case 1:
                moreView.label.setText(R.string.xhalo_search_section_more_group);
                break;
            case 2:
                moreView.label.setText(R.string.xhalo_search_section_more_chat);
                break;
            case 3:
                moreView.label.setText(R.string.xhalo_search_section_more_call);
                break;
            default:
                moreView.label.setText("");
                break;
        }
        // A new listener is set on each call so a recycled view reports the item it now shows.
        moreView.setOnClickListener(new MoreItemClickListener(this, moreView, item));
        return moreView;
    }

    private View getDataView(View convertView, SearchItemData item, int position) {
        SearchItemDataView dataView;
        if (convertView == null) {
            dataView = new SearchItemDataView(context, this);
        } else {
            dataView = (SearchItemDataView) convertView;
        }
        dataView.setPosition(position);
        dataView.resetItem();
        // set listeners dynamically
        dataView.setOnAvatarClickListener(new AvatarClickListener(this, dataView, item));

        // bind view based on section type
        int itemSectionType = (item.type >> 3) & 7;
        // A section above 3 matches no case, so the row keeps the state resetItem gave it.
        switch (itemSectionType) {
            case 0:
                dataView.setContactDataItem(item);
                break;
            case 1:
                dataView.setGroupItemData(item);
                break;
            case 2:
                dataView.setChatItemData(item);
                break;
            case 3:
                dataView.setCallItemData(item);
                break;
        }
        // Click and long-click listeners are replaced every time, like the avatar one, so a
        // recycled row never reports its old item.
        dataView.setOnClickListener(new ResultItemClickListener(this, dataView, item));
        dataView.setOnLongClickListener(new OverallItemLongClickListener(this,dataView,item));
        return dataView;
    }

}
