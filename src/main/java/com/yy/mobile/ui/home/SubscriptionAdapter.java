package com.yy.mobile.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.live.gson.SubscriptionInfo;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel of subscribed anchors living now: a row per show (picture, title, anchor, viewers),
 * the first one marked when it is the channel the user is in; a last "more" row while the server
 * has more than the rows shown.
 */
public class SubscriptionAdapter extends BaseAdapter {
    /**
     * View types must stay within 0 to getViewTypeCount() - 1, so these two values and the count
     * of 2 change together.
     */
    static final int TYPE_LIVE = 0;
    static final int TYPE_MORE = 1;
    /**
     * One set of image options is shared by every row's picture load.
     */
    private static final ImageOptions THUMB = new ImageOptions(160, 120);

    /** What a row asks of the panel. */
    public interface AdapterListener {
        /** Enter the show of the row. */
        void onEnterLive(SubscriptionInfo info);

        /** Show more rows. */
        void onLoadMore();
    }

    private final Context context;
    /**
     * The adapter keeps its own list; setRows copies the caller's rows in, so later changes to the
     * caller's list don't reach the panel until setData is called again.
     */
    private final List<SubscriptionInfo> data = new ArrayList<SubscriptionInfo>();
    private int totalCount;
    private AdapterListener adapterListener;

    public SubscriptionAdapter(Context context) {
        this.context = context;
    }

    public SubscriptionAdapter(Context context, List<SubscriptionInfo> data, int totalCount) {
        this.context = context;
        // No notifyDataSetChanged here, since no list observes the adapter before it is built.
        setRows(data, totalCount);
    }

    public void setAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
    }

    public AdapterListener getAdapterListener() {
        return adapterListener;
    }

    /**
     * A null list leaves the panel empty. The total is kept as given, even when it is smaller than
     * the rows.
     */
    private void setRows(List<SubscriptionInfo> rows, int total) {
        data.clear();
        if (rows != null) {
            data.addAll(rows);
        }
        totalCount = total;
    }

    /**
     * Replaces every row at once and redraws. Use this rather than setRows once the adapter is
     * attached.
     */
    public void setData(List<SubscriptionInfo> rows, int total) {
        setRows(rows, total);
        notifyDataSetChanged();
    }

    public List<SubscriptionInfo> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** Whether the last row is "more". */
    public boolean hasMore() {
        // An empty list never gets a "more" row, even when the total is above zero. Example: 5
        // rows with total 12 adds a sixth row; 5 rows with total 5 adds none.
        return totalCount > data.size() && !data.isEmpty();
    }

    @Override
    public int getCount() {
        return data.size() + (hasMore() ? 1 : 0);
    }

    /** The show of the row, or null for the "more" row. */
    @Override
    public SubscriptionInfo getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_LIVE : TYPE_MORE;
    }

    private static final class Holder {
        RecycleImageView thumb;
        TextView title;
        TextView anchor;
        TextView users;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With two view types, the list recycles a "more" row only as a "more" row. So convertView
        // here is the TextView built below, and for live rows it is the tagged LinearLayout.
        if (getItemViewType(position) == TYPE_MORE) {
            TextView more = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int pad = LiveItemCell.dp(context, 12);
            more.setPadding(pad, pad, pad, pad);
            more.setGravity(Gravity.CENTER);
            more.setText("\u67e5\u770b\u66f4\u591a");
            // The listener is set on every bind, so a recycled row always calls the listener
            // currently set on the adapter.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterListener != null) {
                        adapterListener.onLoadMore();
                    }
                }
            });
            return more;
        }
        // Live rows cache their child views in a Holder kept as the row's tag, which avoids child
        // lookups on every bind.
        Holder h;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = LiveItemCell.dp(context, 8);
            row.setPadding(pad, pad, pad, pad);
            h = new Holder();
            h.thumb = new RecycleImageView(context);
            row.addView(h.thumb, new LinearLayout.LayoutParams(LiveItemCell.dp(context, 80), LiveItemCell.dp(context, 60)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            h.title = new TextView(context);
            h.title.setSingleLine(true);
            h.title.setEllipsize(TextUtils.TruncateAt.END);
            h.anchor = new TextView(context);
            h.anchor.setSingleLine(true);
            h.anchor.setTextColor(Color.GRAY);
            texts.addView(h.title);
            texts.addView(h.anchor);
            // Width 0 with weight 1 lets the text column take all the space left between the
            // picture and the viewer count.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            h.users = new TextView(context);
            row.addView(h.users);
            row.setTag(h);
            convertView = row;
        } else {
            h = (Holder) convertView.getTag();
        }
        SubscriptionInfo info = data.get(position);
        // An empty or null name falls back to the description.
        String title = !TextUtils.isEmpty(info.liveName) ? info.liveName : info.liveDesc;
        // Only the first row, and only when its liveType is -1, gets the prefix. A null title
        // still shows the prefix alone.
        if (position == 0 && info.liveType == -1) {
            title = "\u6b63\u5728\u89c2\u770b " + (title == null ? "" : title);
        }
        h.title.setText(title);
        h.anchor.setText(info.stageName);
        h.users.setText(String.valueOf(info.users));
        ImageLoader.getInstance().loadImage(info.thumb, h.thumb, THUMB, R.drawable.moren_tabtouxiang);
        return convertView;
    }
}
