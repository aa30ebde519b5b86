package com.bratevik.protocol.session;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Admin changes of the channel (20057): updated members (key 1 uid) with their role per
 * sub-channel in roles (uid to sid to role), and uids no longer admin in removes.
 */
public class SessPushChannelAdmin extends SessEvent {
    /**
     * Layout: updates first, then roles as a uid count with nested sid and role pairs, then
     * removes. Both directions keep this order.
     */
    public SessUserProps[] updates = new SessUserProps[0];
    /**
     * SparseArray keys are ints, so uids are held here as raw signed 32-bit values.
     */
    public SparseArray<SparseIntArray> roles = new SparseArray<>();
    public int[] removes = new int[0];

    @Override
    public int eventType() {
        return 57;
    }

    @Override
    public byte[] marshall() {
        SessUInfo.pushUserProps(this, updates);
        pushInt(roles.size());
        for (int i = 0; i < roles.size(); i++) {
            pushInt(roles.keyAt(i));
            SparseIntArray sidRoles = roles.valueAt(i);
            pushInt(sidRoles.size());
            for (int j = 0; j < sidRoles.size(); j++) {
                pushInt(sidRoles.keyAt(j));
                pushInt(sidRoles.valueAt(j));
            }
        }
        pushIntArray(removes);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        updates = SessUInfo.popUserProps(this);
        int n = popCount(8);
        roles = new SparseArray<>(n);
        for (int i = 0; i < n; i++) {
            // The uid is read before its nested count. Each uid gets a new inner map, and a
            // repeated uid replaces the earlier one.
            int uid = popInt();
            int m = popCount(8);
            SparseIntArray sidRoles = new SparseIntArray(m);
            for (int j = 0; j < m; j++) {
                int sid = popInt();
                sidRoles.put(sid, popInt());
            }
            roles.put(uid, sidRoles);
        }
        removes = popIntArray();
    }
}
