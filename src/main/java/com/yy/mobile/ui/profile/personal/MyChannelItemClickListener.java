package com.yy.mobile.ui.profile.personal;

import android.view.View;
import android.widget.AdapterView;

import com.garvato.core.profile.ChannelListItem;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * A tap on one of the user's channels enters it.
 */
class MyChannelItemClickListener implements AdapterView.OnItemClickListener {
    private final MyChannelFragment fragment;

    MyChannelItemClickListener(MyChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ChannelListItem && fragment.getActivity() != null) {
            ChannelListItem channel = (ChannelListItem) item;
            NavigationUtils.toChannel(fragment.getActivity(), channel.getTopSid(), channel.getSubSid(), "mychannel");
        }
    }
}
