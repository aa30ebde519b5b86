/*
 * Deferred task that resends the fragment's pending messages, but only while the fragment is
 * attached, is not being removed, has a non-zero chat id and has a pending list.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class TimelineRefreshRunnable implements Runnable {
    final TimelineFragment fragment;

    TimelineRefreshRunnable(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.isRemoving() && this.fragment.getActivity() != null && this.fragment.getChatId() != 0 && this.fragment.pendingMessages != null) {
            try {
                TimelineFragment.resendPending(this.fragment, this.fragment.pendingMessages);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
