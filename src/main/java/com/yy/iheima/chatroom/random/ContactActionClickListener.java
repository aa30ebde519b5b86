/*
 * Click listener that switches the contact activity into edit mode through enterEditMode, whatever
 * view was clicked.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

class ContactActionClickListener implements View.OnClickListener {
    final RandomRoomContactActivity activity;

    ContactActionClickListener(RandomRoomContactActivity randomRoomContactActivity) {
        this.activity = randomRoomContactActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.enterEditMode();
    }
}
