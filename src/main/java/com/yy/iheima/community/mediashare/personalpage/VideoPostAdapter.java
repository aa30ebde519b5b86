package com.yy.iheima.community.mediashare.personalpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.iheima.community.mediashare.ui.MSPlayerItemView;
import com.yy.sdk.protocol.videocommunity.VideoPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos of a personal page (posted or liked), each in a player row; the placeholder post of an
 * empty page (post id 0) shows as an empty row under which the empty-state footer appears.
 */
public class VideoPostAdapter extends BaseAdapter {
    /** Play state of rows in a list: simple mode, no comment entry. */
    static final int PLAY_STATE_LIST = 2;
    private static final int TYPE_VIDEO = 0;
    /**
     * Placeholder rows (post id 0) have their own view type, so a plain View is never handed back
     * as a player row.
     */
    private static final int TYPE_EMPTY = 1;

    final Context context;
    List<VideoPost> items = new ArrayList<VideoPost>();

    public VideoPostAdapter(Context context) {
        this.context = context;
    }

    /** The list shown; the page adds to it and calls notifyDataSetChanged. */
    public void setItems(List<VideoPost> items) {
        // The list is shared, not copied; the page's later additions show after
        // notifyDataSetChanged.
        this.items = items;
    }

    /** Shows nothing until setItems. */
    public void clear() {
        items = new ArrayList<VideoPost>();
    }

    /** Drops the placeholder of an empty page. */
    public void removeEmptyFooter() {
        // Walks backwards so a removal doesn't skip the next item. Every id 0 item goes, from the
        // shared list too.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).post_id == 0) {
                items.remove(i);
            }
        }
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
        // All placeholders share id 0.
        return items.get(position).post_id;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).post_id == 0 ? TYPE_EMPTY : TYPE_VIDEO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            // A recycled view of this type is always the plain placeholder View.
            return convertView != null ? convertView : new View(context);
        }
        MSPlayerItemView view = convertView instanceof MSPlayerItemView ? (MSPlayerItemView) convertView
                : new MSPlayerItemView(context);
        // the row's position is the player's tag, so the page can stop a player scrolled away
        view.bindPost(items.get(position), PLAY_STATE_LIST, Integer.valueOf(position));
        return view;
    }
}
