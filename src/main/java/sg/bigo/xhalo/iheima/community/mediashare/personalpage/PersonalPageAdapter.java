package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.ui.MSPlayerItemView;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

/**
 * The videos of a personal page, one player row each; the player is tagged with its row's
 * position. In the empty state the one placeholder post shows as the empty row.
 */
public class PersonalPageAdapter extends BaseAdapter {
    private final Context context;
    private List<VideoPost> posts = new ArrayList<VideoPost>();
    private boolean empty;

    public PersonalPageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VideoPost> data) {
        // The list is held, not copied. Neither this nor the empty toggles call
        // notifyDataSetChanged.
        this.posts = data == null ? new ArrayList<VideoPost>() : data;
    }

    public void showEmpty() {
        empty = true;
    }

    public void hideEmpty() {
        empty = false;
    }

    @Override
    public int getCount() {
        // The empty state still counts posts, so the placeholder post must be in the list for the
        // empty row to show.
        return posts.size();
    }

    @Override
    public VideoPost getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return posts.get(position).post_id;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type, set by the empty flag, so an empty row is never recycled as a
        // player row.
        return empty ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (empty) {
            return convertView != null ? convertView
                    : View.inflate(context, R.layout.xhalo_item_community_empty, null);
        }
        MSPlayerItemView itemView = convertView instanceof MSPlayerItemView
                ? (MSPlayerItemView) convertView : new MSPlayerItemView(context);
        itemView.bindPost(getItem(position), 0, Integer.valueOf(position));
        return itemView;
    }
}
