package com.yy.iheima.contacts.cache;

import com.yy.sdk.util.BaseLogger;

class ChangeObserverTask implements Runnable {
        final FriendRequestCache.FriendRequestObserver observer;

        ChangeObserverTask(FriendRequestCache.FriendRequestObserver observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            BaseLogger.debug(FriendRequestCache.tag, "FriendRequestHelper#ChangeObserver#onChange");
            observer.owner().load(true);
        }
    }
