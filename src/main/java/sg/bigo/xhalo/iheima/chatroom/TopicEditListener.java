package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.drarimex.sdk.module.group.GroupController;

/**
 * Sends the topic the owner typed for the room; the topic bar changes when the server reports
 * the new topic back.
 */
class TopicEditListener implements InputDialog.InputListener {
    final ChatRoomMainPageFragment fragment;

    TopicEditListener(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public boolean onInput(String text) {
        if (fragment.isActivityMissing()) {
            return false;
        }
        String topic = text == null ? "" : text.trim();
        // An unchanged topic is not sent again.
        if (TextUtils.equals(topic, fragment.getRoomInfo().topic)) {
            return false;
        }
        GroupController.getInstance(fragment.getActivity()).setRoomTopic(fragment.getRoomId(), topic);
        return false;
    }
}
