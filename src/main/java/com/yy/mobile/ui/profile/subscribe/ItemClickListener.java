package com.yy.mobile.ui.profile.subscribe;

import android.view.View;
import android.widget.AdapterView;

import com.garvato.core.subscribe.SubscribeInfo;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * A row tapped: a living anchor's channel opens, otherwise the anchor's page.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeFragment fragment;

    ItemClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof SubscribeInfo)) {
            return;
        }
        open((SubscribeInfo) item);
    }

    void open(SubscribeInfo info) {
        if (info.living) {
            NavigationUtils.toChannel(fragment.getActivity(), info.topSid, info.subSid, "subscribe");
        } else {
            NavigationUtils.toPersonalPage(fragment.getActivity(), info.anchorUid);
        }
    }
}
