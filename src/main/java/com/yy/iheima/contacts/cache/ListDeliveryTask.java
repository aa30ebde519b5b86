package com.yy.iheima.contacts.cache;

import java.util.List;

class ListDeliveryTask implements Runnable {
        final FriendRequestCache.FriendRequestLoadTask callback;
        final List list;

        ListDeliveryTask(FriendRequestCache.FriendRequestLoadTask callback, List list) {
            this.callback = callback;
            this.list = list;
        }

        @Override
        public void run() {
            callback.deliverResult(list);
        }
    }
