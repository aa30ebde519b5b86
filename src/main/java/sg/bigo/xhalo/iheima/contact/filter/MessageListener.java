package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;
import android.content.Intent;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;

/** "Message" on a friend's card: opens the chat with the friend. */
final class MessageListener implements ContactDetailDialog.ButtonCallback {
    final FilterContactHelper helper;
    final int uid;
    final String phone;

    MessageListener(FilterContactHelper helper, int uid, String phone) {
        this.helper = helper;
        this.uid = uid;
        this.phone = phone;
    }

    @Override
    public void onTriggered() {
        Activity activity = helper.fragment == null ? null : helper.fragment.getActivity();
        // Uids 0 and -1 open no chat, and neither does a missing activity.
        if (activity == null || uid == 0 || uid == -1) {
            return;
        }
        Intent intent = new Intent(activity, TimelineActivity.class);
        // The chat id is the uid read as unsigned, so for example uid -2 becomes 4294967294.
        intent.putExtra("extra_chat_id", ChatUtils.toUnsignedLong(uid));
        activity.startActivity(intent);
    }
}
