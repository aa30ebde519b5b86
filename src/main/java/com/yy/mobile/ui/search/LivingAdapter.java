package com.yy.mobile.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.ClientRegistry;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.StatisticCore;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.home.SearchFragment;
import com.yy.mobile.ui.search.item.HotTitleItem;
import com.yy.mobile.ui.search.item.LiveItem;
import com.yy.mobile.ui.search.item.SuggestItem;
import com.yy.mobile.ui.search.item.TagItem;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page before a search: block titles, hot shows (a tap enters the channel) and hot
 * songs (a tap plays the song's page).
 */
public class LivingAdapter extends BaseAdapter {
    static final int TYPE_TITLE = 0;
    static final int TYPE_LIVE = 1;
    static final int TYPE_TAG = 2;

    private final SearchFragment fragment;
    private final List<SuggestItem> items = new ArrayList<SuggestItem>();

    public LivingAdapter(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void setData(List<SuggestItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<SuggestItem> getData() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SuggestItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        SuggestItem item = items.get(position);
        if (item instanceof LiveItem) {
            return TYPE_LIVE;
        }
        if (item instanceof TagItem) {
            return TYPE_TAG;
        }
        return TYPE_TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestItem item = items.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (getItemViewType(position) == TYPE_TITLE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_result_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_search_header)).setText(((HotTitleItem) item).title);
            convertView.findViewById(R.id.layout_search_result_title_seperator).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_anchor, parent, false);
        }
        TextView first = (TextView) convertView.findViewById(R.id.tv_search_recommend_anchor_1);
        TextView second = (TextView) convertView.findViewById(R.id.tv_search_recommend_anchor_2);
        RecycleImageView thumb = (RecycleImageView) convertView.findViewById(R.id.iv_search_recommend_anchor);
        convertView.findViewById(R.id.view_search_shenqu_seperator).setVisibility(item.isLast ? View.INVISIBLE : View.VISIBLE);
        if (item instanceof LiveItem) {
            final LiveItem live = (LiveItem) item;
            first.setText(live.title);
            second.setText(live.desc);
            ImageLoader.getInstance().displayImage(live.thumb, thumb, ImageOptions.getDefault(), R.drawable.icon_default_live);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report("0001");
                    NavigationUtils.toChannel(fragment.getActivity(), live.sid, live.ssid, "SEARCH");
                }
            });
        } else {
            final TagItem tag = (TagItem) item;
            first.setText(tag.title);
            second.setText(tag.desc);
            ImageLoader.getInstance().displayImage(tag.cover, thumb, ImageOptions.getDefault(), R.drawable.icon_default_live);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report("0002");
                    if (tag.playUrl != null && tag.playUrl.length() > 0) {
                        NavigationUtils.toWebPage(fragment.getActivity(), tag.playUrl, tag.title);
                    }
                }
            });
        }
        return convertView;
    }

    private static void report(String label) {
        ClientRegistry.getCore(StatisticCore.class).reportEvent(
                ClientRegistry.getCore(IAuthCore.class).getUserId(), "0601", label);
    }
}
