package com.yy.iheima.search.overall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The chats whose messages matched the chat-history search, with the matched text. */
public class ChatHistorySearchAdapter extends BaseAdapter {

    /** Told about taps and long presses on a chat row. */
    public interface ItemListener {
        /**
         * Called with the row's view and the chat it shows.
         */
        void onItemClick2(View view, ChatHistoryItem item);

        boolean onItemLongClick(View view, ChatHistoryItem item);
    }

    private final Context context;
    private final List<ChatHistoryItem> items = new ArrayList<ChatHistoryItem>();
    ItemListener itemListener;

    public ChatHistorySearchAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setItems(List<ChatHistoryItem> data) {
        items.clear();
        // A null list clears the rows.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a SearchItemDataView is reused; any other convertView is replaced.
        SearchItemDataView view = convertView instanceof SearchItemDataView
                ? (SearchItemDataView) convertView : new SearchItemDataView(context, this);
        view.setPosition(position);
        // The reset clears what a recycled view showed for its previous row.
        view.reset();
        ChatHistoryItem item = items.get(position);
        view.setChatItemData(item);
        // New listeners on each bind make a reused view act on its current chat.
        view.setOnClickListener(new ChatSearchClickListener(this, item));
        view.setOnLongClickListener(new ChatSearchLongClickListener(this, item));
        return view;
    }
}
