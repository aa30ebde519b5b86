/*
 * Captures one join-media-channel response so it can be handled later. run passes the stored
 * seqId, gid, type and server info unchanged to the controller owned by the given
 * GroupControllerCallback.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.proto.call.PYYMediaServerInfo;

class NotifyMediaServerInfo implements Runnable {
    final GroupControllerCallback outer;
    final int seqId;
    final long gid;
    final int type;
    final PYYMediaServerInfo info;
    
    NotifyMediaServerInfo(GroupControllerCallback callback, int seq, long g, int t, PYYMediaServerInfo info2) {
        outer = callback;
        seqId = seq;
        gid = g;
        type = t;
        info = info2;
    }
    
    @Override
    public void run() {
        outer.controller.handleJoinMediaChannelRes(seqId, gid, type, info);
    }
}
