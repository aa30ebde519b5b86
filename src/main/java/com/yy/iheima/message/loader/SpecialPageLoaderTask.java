/*
 * Runnable posted by SpecialPageLoader.notifyLoaded that reports the combined page through
 * onLoadedAt, using the cached anchor's id as msgId along with the loader's specialMsg, then
 * applies the final status.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.message.OnMsgLoadedListener;

import java.util.List;

class SpecialPageLoaderTask implements Runnable {
    final SpecialPageLoader owner;
    final int code;
    final List msgs;
    final OnMsgLoadedListener.MsgLoadStatus status;

    SpecialPageLoaderTask(SpecialPageLoader owner, int code, List msgs, OnMsgLoadedListener.MsgLoadStatus status) {
        this.owner = owner;
        this.code = code;
        this.msgs = msgs;
        this.status = status;
    }

    @Override
    public void run() {
        if (owner.getListener() != null) {
            owner.getListener().onLoadedAt(code, msgs, owner.getCachedMsg().id, owner.specialMsg);
        }
        owner.updateStatus(status);
    }
}
