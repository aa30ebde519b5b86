/*
 * Back handling for the contact activity: when fromOther is set, a click returns to view mode with
 * animation and clears the flag, so the next click leaves; otherwise the click acts as the back
 * key.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {
    final RandomRoomContactActivity activity;

    EditToggleClickListener(RandomRoomContactActivity randomRoomContactActivity) {
        this.activity = randomRoomContactActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.fromOther) {
            this.activity.mUseAnimation = true;
            this.activity.enterViewMode();
            this.activity.fromOther = false;
            return;
        }
        this.activity.onBackPressed();
    }
}
