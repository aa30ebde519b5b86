/*
 * Click listener that opens the contact activity's more-options menu via showMoreMenu, whatever
 * view was clicked.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

class ContactClickListener implements View.OnClickListener {
    final RandomRoomContactActivity activity;

    ContactClickListener(RandomRoomContactActivity randomRoomContactActivity) {
        this.activity = randomRoomContactActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showMoreMenu();
    }
}
