/*
 * Top bar actions for the frozen screen: the back button finishes the activity and the right
 * button does nothing.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.widget.topbar.RoomTopBar;

class FrozenTopBarListener implements RoomTopBar.ActionListener {
    final RandomChatRoomFrozenActivity activity;

    FrozenTopBarListener(RandomChatRoomFrozenActivity randomChatRoomFrozenActivity) {
        this.activity = randomChatRoomFrozenActivity;
    }

    @Override
    public void onBackClick() {
        this.activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
