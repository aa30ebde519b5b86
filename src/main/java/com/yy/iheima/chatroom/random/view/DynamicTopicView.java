package com.yy.iheima.chatroom.random.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.DurationUtils;
import com.yy.iheima.widget.textview.GradientTextView;
import com.yy.sdk.protocol.chatroom.random.DynamicRoomInfo;
import com.yy.yymeet.R;

/**
 * A row of the room list for a scheduled (dynamic) topic: its title, the users online, and until
 * it begins the time left.
 */
public class DynamicTopicView extends FrameLayout {
    private YYAvatar avatar;
    private GradientTextView nameText;
    private TextView onlineText;
    private TextView ownerText;
    private DynamicRoomInfo roomInfo;

    public DynamicTopicView(Context context) {
        super(context);
        init(context);
    }

    public DynamicTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_roomlist, this, true);
        // The shared room-list row; its section header and exit button don't apply to a topic.
        root.findViewById(R.id.ll_item_room_section).setVisibility(View.GONE);
        root.findViewById(R.id.item_chat_room_exit).setVisibility(View.GONE);
        avatar = (YYAvatar) root.findViewById(R.id.item_room_img_avatar);
        nameText = (GradientTextView) root.findViewById(R.id.item_chat_room_name);
        onlineText = (TextView) root.findViewById(R.id.item_chat_room_online_num);
        ownerText = (TextView) root.findViewById(R.id.item_chat_room_owner);
        avatar.setImageResource(R.drawable.ic_dynamic_topic);
    }

    public DynamicRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /** Shows the topic; before its start time the time left is shown under the title. */
    public void setRoomInfo(DynamicRoomInfo info) {
        roomInfo = info;
        // A null info leaves the previous texts showing.
        if (info == null) {
            return;
        }
        nameText.setText(info.topic);
        onlineText.setText(String.valueOf(info.onlineNum));
        // Seconds since the epoch, the unit localStartTime is compared in; a start 90 s ahead
        // shows formatDuration(90).
        int now = (int) (System.currentTimeMillis() / 1000);
        // Not refreshed on its own; the time left changes only when setRoomInfo is called again.
        if (now < info.localStartTime) {
            ownerText.setVisibility(View.VISIBLE);
            ownerText.setText(getContext().getString(R.string.chat_room_dynamic_topic_not_begin) + " "
                    + DurationUtils.formatDuration(info.localStartTime - now));
        } else {
            ownerText.setVisibility(View.GONE);
        }
    }
}
