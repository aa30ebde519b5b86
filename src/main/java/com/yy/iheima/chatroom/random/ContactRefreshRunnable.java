/*
 * Refreshes the contact fragment's ui, photos and hints, in that order. All three are skipped
 * while the fragment's nameItem is null.
 */
package com.yy.iheima.chatroom.random;

class ContactRefreshRunnable implements Runnable {

    private final RandomRoomContactFragment fragment;

    ContactRefreshRunnable(RandomRoomContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.nameItem != null) {
            fragment.updateUi();
            fragment.updatePhotos();
            fragment.updateHints();
        }
    }
}
