package com.yy.iheima.util;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;

/**
 * Sends friend requests through the service, under the names the screens use: a request to a
 * user with the names to show and a note ({@link OutletsApi#requestAddBuddy}), or a request to a
 * user met in a chat room ({@link OutletsApi#requestRoomAddBuddy}). The result comes to the
 * callback.
 */
public final class FriendRequest {

    private FriendRequest() {
    }

    /**
     * Asks the user to be a friend.
     *
     * @param uid      the user
     * @param callName the name the user is called by
     * @param relation the relation or second name shown with the request
     * @param message  the note of the request
     * @param opCode   where the request comes from
     * @param cateId   the request's category (mask of what to share)
     */
    public static void send(int uid, String callName, String relation, String message, byte opCode,
            int cateId, ServiceCallback3 callback) throws YYServiceUnboundException {
        OutletsApi.requestAddBuddy(uid, callName, relation, message, opCode, cateId, callback);
    }

    public static void sendRequest(int uid, String callName, String relation, String message,
            byte opCode, int cateId, ServiceCallback3 callback) throws YYServiceUnboundException {
        send(uid, callName, relation, message, opCode, cateId, callback);
    }

    public static void sendFriendRequest(int uid, String callName, String relation, String message,
            byte opCode, int cateId, ServiceCallback3 callback) throws YYServiceUnboundException {
        send(uid, callName, relation, message, opCode, cateId, callback);
    }

    public static void requestAddFriend(int uid, String callName, String relation, String message,
            byte opCode, int cateId, ServiceCallback3 callback) throws YYServiceUnboundException {
        send(uid, callName, relation, message, opCode, cateId, callback);
    }

    public static void addFriend(Integer uid, String callName, String relation, String message,
            byte opCode, int cateId, ServiceCallback3 callback) throws YYServiceUnboundException {
        send(uid.intValue(), callName, relation, message, opCode, cateId, callback);
    }

    /** Asks a user met in a chat room (under the room's topic) to be a friend. */
    public static void send(int uid, int topicId, long roomId, byte opCode, ServiceCallback3 callback)
            throws YYServiceUnboundException {
        OutletsApi.requestRoomAddBuddy(uid, topicId, roomId, opCode, callback);
    }

    public static void sendAddRequest(int uid, int topicId, long roomId, byte opCode,
            ServiceCallback3 callback) throws YYServiceUnboundException {
        send(uid, topicId, roomId, opCode, callback);
    }
}
