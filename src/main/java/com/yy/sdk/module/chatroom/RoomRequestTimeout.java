package com.yy.sdk.module.chatroom;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.protocol.chatroom.PCS_CancelSubscribeMicStatusReq;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeMicStatusReq;

/**
 * Fails a chat-room request that got no answer in time: the request is taken from the map it
 * waits in (by sequence id, by room for the mic-status subscriptions, by request uri for the
 * room-list subscriptions) and the listener hears the failed answer.
 */
class RoomRequestTimeout implements Runnable {
    private static final int BY_SEQ = 0;
    private static final int BY_ROOM = 1;
    private static final int BY_URI = 2;

    final ChatRoomManager manager;
    final int kind;
    final long key;
    final int seqId;

    RoomRequestTimeout(ChatRoomManager manager, int seqId) {
        // For the sequence-id map the key is the seqId itself.
        this(manager, BY_SEQ, seqId, seqId);
    }

    private RoomRequestTimeout(ChatRoomManager manager, int kind, long key, int seqId) {
        this.manager = manager;
        this.kind = kind;
        this.key = key;
        this.seqId = seqId;
    }

    /** For a mic-status subscription or its cancel, which wait by room. */
    static RoomRequestTimeout forRoom(ChatRoomManager manager, long roomId, int seqId) {
        return new RoomRequestTimeout(manager, BY_ROOM, roomId, seqId);
    }

    /** For a room-list subscription or its cancel, which wait by their request uri. */
    static RoomRequestTimeout forRoomList(ChatRoomManager manager, int uri) {
        // No sequence id applies to this kind; run reads only the key, so the 0 is never used.
        return new RoomRequestTimeout(manager, BY_URI, uri, 0);
    }

    @Override
    public void run() {
        Marshallable request = null;
        if (this.kind == BY_SEQ) {
            synchronized (this.manager.pendingRequests) {
                request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
            }
        } else if (this.kind == BY_ROOM) {
            synchronized (this.manager.pendingRoomRequests) {
                Marshallable pending = this.manager.pendingRoomRequests.get(Long.valueOf(this.key));
                // A later subscribe or cancel for the same room replaced this one; its own timeout
                // deals with it.
                if (seqOf(pending) == this.seqId) {
                    request = this.manager.pendingRoomRequests.remove(Long.valueOf(this.key));
                }
            }
        } else {
            synchronized (this.manager.roomListRequests) {
                // The uri was widened to long in forRoomList; this cast gives it back unchanged.
                request = this.manager.roomListRequests.remove(Integer.valueOf((int) this.key));
            }
        }
        // request is still null when the entry was already gone or was replaced; it is passed to
        // failRequest anyway.
        this.manager.failRequest(request);
    }

    /**
     * A missing entry, or a request of another type, gives -1.
     */
    private static int seqOf(Marshallable request) {
        if (request instanceof PCS_SubscribeMicStatusReq) {
            return ((PCS_SubscribeMicStatusReq) request).seqId;
        }
        if (request instanceof PCS_CancelSubscribeMicStatusReq) {
            return ((PCS_CancelSubscribeMicStatusReq) request).seqId;
        }
        return -1;
    }
}
