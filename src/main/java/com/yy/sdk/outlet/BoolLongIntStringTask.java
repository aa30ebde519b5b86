/*
 * Holds the ten arguments of one onGroupToggleFull event until GroupLet.mainHandler runs it, then
 * hands them to owner.service in their original order.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class BoolLongIntStringTask implements Runnable {
    final boolean flag;
    final int i;
    final long groupId;
    final int i2;
    final String phone;
    final String phoneNameFromContacts;
    final int uid;
    final int iVersion;
    final int count;
    final int iFlagA;

    /**
     * Dispatcher that queued the task; run reads its service field, which the dispatcher checked
     * for null before posting.
     */
    final GroupCallbackDispatcher owner;

    BoolLongIntStringTask(GroupCallbackDispatcher owner, boolean flag, int i, long groupId, int i2, String phone, String phoneNameFromContacts, int uid,
        int iVersion, int count, int iFlagA) {
        this.owner = owner;
        this.flag = flag;
        this.i = i;
        this.groupId = groupId;
        this.i2 = i2;
        this.phone = phone;
        this.phoneNameFromContacts = phoneNameFromContacts;
        this.uid = uid;
        this.iVersion = iVersion;
        this.count = count;
        this.iFlagA = iFlagA;
    }

    @Override
    public void run() {
        try {
            // Several neighbouring parameters are ints or Strings, so a reordering here would
            // still compile yet deliver values to the wrong parameters.
            owner.service.onGroupToggleFull(flag, i, groupId, i2, phone, phoneNameFromContacts, uid, iVersion, count, iFlagA);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
