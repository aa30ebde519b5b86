package com.yy.iheima.calllog;

import com.yy.iheima.chatroom.EntryInfoUtils;

/**
 * The chat-room entry infos were fetched (and cached): the shown rows are drawn again.
 */
class EducationDeleteCallback implements EntryInfoUtils.FetchCallback {
    final CallLogFragment fragment;

    EducationDeleteCallback(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFetched() {
        // The fetch may end after the fragment has left its activity; then nothing is drawn.
        if (fragment.getActivity() != null && fragment.adapter != null) {
            // The callback may arrive off the main thread, so drawing goes through the UI thread.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.adapter.refresh();
                }
            });
        }
    }
}
