/*
 * Carries one onGroupMemberProfileChanged event: role, sessionId, status, version, nickName and
 * mem are captured at post time and replayed on owner.service by run.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class IntLongIntIntStringMapTask implements Runnable {
    final int role;
    final long sessionId;
    final int status;
    final int version;
    final String nickName;
    /**
     * Held by reference; changes made to this map before run executes reach the listener.
     */
    final Map mem;

    final GroupCallbackDispatcher owner;

    IntLongIntIntStringMapTask(GroupCallbackDispatcher owner, int role, long sessionId, int status, int version, String nickName, Map mem) {
        this.owner = owner;
        this.role = role;
        this.sessionId = sessionId;
        this.status = status;
        this.version = version;
        this.nickName = nickName;
        this.mem = mem;
    }

    @Override
    public void run() {
        try {
            // nickName and mem are passed on without null checks.
            owner.service.onGroupMemberProfileChanged(role, sessionId, status, version, nickName, mem);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
