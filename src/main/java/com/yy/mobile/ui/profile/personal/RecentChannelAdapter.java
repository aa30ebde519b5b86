package com.yy.mobile.ui.profile.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvato.core.profile.ChannelListItem;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The channels the user visited last; a tap enters the channel, reported as coming from source.
 * On a followed user's page (attention) only live channels are tappable.
 */
public class RecentChannelAdapter extends ChannelAdapter {
    /** Where the entry is reported to come from. */
    public String source = "";
    private boolean attention;

    public RecentChannelAdapter(Context context) {
        super(context);
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public boolean isAttention() {
        return attention;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final ChannelListItem item = getItem(position);
        boolean tappable = !attention || isLiving(item);
        row.setOnClickListener(!tappable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toChannel(context, item.getTopSid(), item.getSubSid(), source);
            }
        });
        return row;
    }
}
