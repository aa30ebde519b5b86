/*
 * Forwards unread events to the owner's listener, read fresh on each call and skipped when null.
 * An update reports false with its seq, and a reset reports true with 0.
 */
package com.yy.iheima.util;

import com.yy.sdk.module.unread.UnreadCallback;

class ServiceCallbackAdapter implements UnreadCallback {

    final VipRedTipHelper owner;

    ServiceCallbackAdapter(final VipRedTipHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onUnreadUpdated(int seq, long[] uids) {
        if(owner.listener != null) {
            owner.listener.onToggleWithCode(false, seq);
        }
    }

    @Override
    public void onUnreadReset() {
        if(owner.listener != null) {
            owner.listener.onToggleWithCode(true, 0);
        }
    }
}
