package com.yy.mobile.ui.profile.subscribe;

import com.garvato.core.subscribe.SubscribeInfo;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * A row's actions: unsubscribing asks first, then sends the request; the living mark enters the
 * anchor's channel.
 */
class ItemActionListener implements SubscribeAdapter.OnItemActionListener {
    private final SubscribeFragment fragment;

    ItemActionListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnsubscribe(final SubscribeInfo info) {
        if (!fragment.checkNetToast()) {
            return;
        }
        fragment.getDialogManager().showOkCancelDialog("\u786e\u5b9a\u53d6\u6d88\u5173\u6ce8" + info.name + "\uff1f",
                true, true, new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        fragment.requestUnsubscribe(info.anchorUid);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onEnterChannel(SubscribeInfo info) {
        NavigationUtils.toChannel(fragment.getActivity(), info.topSid, info.subSid, "subscribe");
    }
}
