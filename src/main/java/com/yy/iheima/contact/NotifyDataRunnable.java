/*
 * Runs on the UI thread after FriendInfoLoader fills the friend cache, telling the adapter its
 * data changed.
 */
package com.yy.iheima.contact;

class NotifyDataRunnable implements Runnable {

    final FriendInfoLoader loader;

    NotifyDataRunnable(FriendInfoLoader word1) {
        loader = word1;
    }

    @Override
    public void run() {
        loader.adapter.notifyDataSetChanged();
    }
}
