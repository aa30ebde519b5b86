/*
 * Content observer for the contact edit fragment: on each change event it runs the base handling
 * first and then asks the fragment's room manager to refresh.
 */
package com.yy.iheima.chatroom.random;

import android.os.Handler;

import com.yy.iheima.content.db.observer.YYContentObserver;

class ContactEditObserver extends YYContentObserver {
    final RandomRoomContactEditFragment fragment;

    ContactEditObserver(RandomRoomContactEditFragment randomRoomContactEditFragment, Handler handler, String u) {
        super(handler, u);
        this.fragment = randomRoomContactEditFragment;
    }

    @Override
    protected void onChangeEvent() {
        super.onChangeEvent();
        this.fragment.roomManager.refresh();
    }
}
