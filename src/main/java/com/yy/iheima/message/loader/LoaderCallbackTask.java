/*
 * Delivers a loaded page to the loader's listener on the UI handler, then sets the loader status;
 * the status is updated even when no listener is set.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadStatus;

import java.util.List;

class LoaderCallbackTask implements Runnable {
    final FirstPageLoader loader;
    final MsgLoadStatus loadStatus;
    final int position;
    final List msgs;

    LoaderCallbackTask(FirstPageLoader __loader, int __position, List __msgs,
            MsgLoadStatus __loadStatus) {
        loader = __loader;
        position = __position;
        msgs = __msgs;
        loadStatus = __loadStatus;
    }

    @Override
    public void run() {
        if (loader.getListener() != null) {
            loader.getListener().onLoaded(position, msgs);
        }
        loader.updateStatus(loadStatus);
    }
}
