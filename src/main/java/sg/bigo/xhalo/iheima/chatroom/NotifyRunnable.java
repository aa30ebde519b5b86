/*
 * Runnable posted by ChatMessageAdapter.refresh; when run on the handler's thread it logs and
 * calls notifyDataSetChanged on its adapter.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class NotifyRunnable implements Runnable {
    final ChatMessageAdapter adapter;

    NotifyRunnable(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        LevelLogUtil.debug(ChatMessageAdapter.TAG, "mDelayNotifyDataSetChanged run");
        adapter.notifyDataSetChanged();
    }
}
