package com.yy.iheima.contacts.cache;

class FriendRequestNotifyTask implements Runnable {
        final FriendHelperCallback owner;

        FriendRequestNotifyTask(FriendHelperCallback owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.helper.notifyListeners(owner.helper.requests);
        }
    }
