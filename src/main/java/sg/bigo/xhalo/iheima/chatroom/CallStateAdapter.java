package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;

/**
 * The user entered or left a room: the recent rooms are redrawn, as they mark the room the user
 * is in.
 */
class CallStateAdapter extends ChatCallListenerAdapter {
    final ChatRoomRecentActivity activity;

    CallStateAdapter(ChatRoomRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCallConnected() {
        redraw();
    }

    @Override
    public void onRoomLeft(long roomId) {
        redraw();
    }

    private void redraw() {
        // Call events may come off the UI thread, so the adapter is only touched on it, and not
        // while the screen finishes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
