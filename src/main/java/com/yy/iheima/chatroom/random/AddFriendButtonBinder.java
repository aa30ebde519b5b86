/*
 * Styles the add-friend button of an action sheet by whether the room controller currently allows
 * adding a friend; once the fragment is detached from its activity the button is left unchanged.
 */
package com.yy.iheima.chatroom.random;

import android.widget.Button;

import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.yymeet.R;

class AddFriendButtonBinder implements ActionSheetDialog.ButtonBinder {
    final RandomChatRoomOnMicFragment fragment;

    AddFriendButtonBinder(RandomChatRoomOnMicFragment randomChatRoomOnMicFragment) {
        this.fragment = randomChatRoomOnMicFragment;
    }

    @Override
    public void bindButton(Button button) {
        if (this.fragment.getActivity() != null) {
            if (this.fragment.roomController.canAddFriend()) {
                button.setText(R.string.chat_room_add_friend);
                button.setTextColor(this.fragment.getResources().getColor(


								R.color.dark_blue));
                return;
            }
            // Until adding is allowed, the label shows a countdown of 10 minus the call seconds,
            // e.g. 4 seconds gives "(6秒)", in the half-transparent colour.
            button.setText(this.fragment.getString(R.string.chat_room_add_friend) + "(" + (10 - this.fragment.roomController.getCallDurationSeconds()) + "秒)");
            button.setTextColor(this.fragment.getResources().getColor(R.color.dark_blue_alpha50));
        }
    }
}
