package sg.bigo.xhalo.iheima.chat;

import android.view.View;

/**
 * A tap on the avatar of a chat row.
 */
class AvatarClickListener implements View.OnClickListener {
    final ChatHistoryAdapter adapter;
    final ChatHistoryAdapter.ViewHolder holder;

    AvatarClickListener(ChatHistoryAdapter adapter, ChatHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder is passed, not its item, because the row may be bound to another chat by the
        // time of the tap.
        adapter.onAvatarClick(v, holder);
    }
}
