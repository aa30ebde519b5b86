/*
 * Runnable posted by NextPageLoader.notifyLoaded that hands the result to the loader's listener
 * through onPreLoaded, if a listener is set, and then reports the final status through
 * updateStatus.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.message.OnMsgLoadedListener;

import java.util.List;

class NextPageLoaderTask implements Runnable {
    final NextPageLoader owner;
    final int code;
    final List list;
    final OnMsgLoadedListener.MsgLoadStatus status;

    NextPageLoaderTask(NextPageLoader owner, int code, List list, OnMsgLoadedListener.MsgLoadStatus status) {
        this.owner = owner;
        this.code = code;
        this.list = list;
        this.status = status;
    }

    @Override
    public void run() {
        if (owner.getListener() != null) {
            owner.getListener().onPreLoaded(code, list);
        }
        owner.updateStatus(status);
    }
}
