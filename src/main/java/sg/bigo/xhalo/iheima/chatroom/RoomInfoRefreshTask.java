/*
 * Runnable that redraws the owner's mic-disabled icon and the topic text from the current recorder
 * state and room info. It does nothing while the fragment is invalid.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;

class RoomInfoRefreshTask implements Runnable {
    final ChatRoomMainPageFragment fragment;

    RoomInfoRefreshTask(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        // Runs only while the fragment is still usable, the same guard the toasts in
        // ChatRoomEventListener use.
        if (!fragment.isInvalid()) {
            boolean muted = GroupCallManager.getInstance(AppContext.getContext())
                    .isRecorderMuted();
            // The icon shows only when the recorder is muted and the local user is the owner;
            // non-owners always have it hidden.
            if (muted && fragment.isOwner()) {
                fragment.ownerMicDisableImage.setVisibility(View.VISIBLE);
            } else {
                fragment.ownerMicDisableImage.setVisibility(View.GONE);
            }
            // Same topic rule as ChatRoomEventListener.onMicNamesReceived: the owner sees the hint
            // for an empty topic, while others see the stored topic as it is.
            if (fragment.isOwner()) {
                fragment.defaultTopic = TextUtils.isEmpty(fragment.getRoomInfo().topic) ? fragment.getString(R.string
                        .xhalo_chatroom_topic_hint) : fragment.getRoomInfo()
                        .topic;
                fragment.topicSwitcher.setText(fragment.defaultTopic);
            } else {
                fragment.defaultTopic = fragment.getRoomInfo().topic;
                fragment.topicSwitcher.setText(fragment.defaultTopic);
            }
        }
    }
}
