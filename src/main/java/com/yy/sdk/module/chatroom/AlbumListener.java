package com.yy.sdk.module.chatroom;

/**
 * A GetRdUserAlbumListener under the name the random-room profile implements: it receives the
 * photos of a user's album, or the reason the pull failed.
 */
public interface AlbumListener extends GetRdUserAlbumListener {
}
