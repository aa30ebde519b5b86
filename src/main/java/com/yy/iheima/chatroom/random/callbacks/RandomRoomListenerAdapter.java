package com.yy.iheima.chatroom.random.callbacks;

import java.util.Map;

/**
 * A RandomRoomListener that ignores every answer, so a subclass overrides only those it needs.
 */
public abstract class RandomRoomListenerAdapter implements RandomRoomListener {
    /**
     * Every body is empty, so a listener hears nothing it does not override; a method added to
     * RandomRoomListener needs an empty body here too.
     */
    @Override
    public void onRoomOwnerFetched(long gid, int uid) {
    }

    @Override
    public void onRoomOwnerFailed(int reason) {
    }

    @Override
    public void onGiftCountFetched(int resCode, int flowerSendCount, int flowerRecvCount, int roomFlowerCount) {
    }

    @Override
    public void onGiftCountFailed(int resCode) {
    }

    @Override
    public void onUserInfoFetched(long gid, Map userInfo) {
    }

    @Override
    public void onUserInfoFailed(int reason) {
    }
}
