/*
 * On timeout, takes the seqId entry out of the owner's userMaskRequests and, if its callback is a
 * UserExtrasCallback, passes it error code 13.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;

class UserExtrasTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;
    final int            seqId;

    UserExtrasTimeoutTask(AppUserInfoMgr owner2, int id) {
        this.owner = owner2;
        this.seqId = id;
    }

    @Override
    public void run() {
        AppUserInfoMgr.UserMaskRequest arg;
        // Removing the entry under the map's lock means a request already handled elsewhere comes
        // back as null here.
        synchronized (this.owner.userMaskRequests) {
            arg = this.owner.userMaskRequests.remove(Integer.valueOf(this.seqId));
        }
        // The instanceof test also rejects a null callback, so other entries are just removed
        // without any call.
        if (!(arg == null || !(arg.callback instanceof UserExtrasCallback))) {
            try {
                ((UserExtrasCallback) arg.callback).onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
