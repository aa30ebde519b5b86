/*
 * Delivers a long array and an int array to CallbackPullInviteResListener.onResult when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PullInviteLongArrayTask implements Runnable {

    final com.yy.sdk.dialback.CallbackPullInviteResListener target;
    final long[] ids;
    final int[] values;

    /**
     * Both arrays are stored by reference, not copied, so element changes before run reach the
     * listener.
     */
    PullInviteLongArrayTask(com.yy.sdk.dialback.CallbackPullInviteResListener target, long[] ids, int[] values) {
        this.target = target;
        this.ids = ids;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.ids, this.values);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
