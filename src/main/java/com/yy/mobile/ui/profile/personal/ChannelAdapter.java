package com.yy.mobile.ui.profile.personal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.channel.ChannelRequest;
import com.garvato.core.profile.ChannelListItem;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of channels: each row the channel's logo, name and number, and "live" while someone
 * broadcasts in it (the live states come by ChannelRequest.statusKey).
 */
public class ChannelAdapter extends BaseAdapter {
    private static final ImageOptions LOGO = new ImageOptions(80, 80);

    protected final Context context;
    private List<ChannelListItem> channels = new ArrayList<>();
    private final Map<String, Boolean> liveStatus = new HashMap<>();

    public ChannelAdapter(Context context) {
        this.context = context;
    }

    public List<ChannelListItem> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelListItem> channels) {
        this.channels = channels == null ? new ArrayList<ChannelListItem>() : new ArrayList<>(channels);
    }

    /** Merges live states by statusKey and redraws. */
    public void setLiveStatus(Map<String, Boolean> status) {
        if (status != null) {
            liveStatus.putAll(status);
        }
        notifyDataSetChanged();
    }

    public boolean isLiving(ChannelListItem item) {
        Boolean b = liveStatus.get(ChannelRequest.statusKey(item.getTopSid(), item.getSubSid()));
        return b != null && b;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ChannelListItem getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Holder {
        RecycleImageView logo;
        TextView name;
        TextView number;
        TextView live;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.logo = new RecycleImageView(context);
            row.addView(holder.logo, new LinearLayout.LayoutParams(pad * 5, pad * 5));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            holder.name = new TextView(context);
            holder.name.setSingleLine(true);
            holder.number = new TextView(context);
            texts.addView(holder.name);
            texts.addView(holder.number);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.live = new TextView(context);
            holder.live.setText("\u76f4\u64ad\u4e2d");
            row.addView(holder.live);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        ChannelListItem item = getItem(position);
        holder.name.setText(item.getChannelName());
        holder.number.setText(String.valueOf(item.getTopAsid() > 0 ? item.getTopAsid() : item.getTopSid()));
        holder.live.setVisibility(isLiving(item) ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().loadImage(item.getChannelLogo(), holder.logo, LOGO, R.drawable.channel_icon_default);
        return convertView;
    }
}
