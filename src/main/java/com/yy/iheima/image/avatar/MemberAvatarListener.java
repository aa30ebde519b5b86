package com.yy.iheima.image.avatar;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.android.volley.Response;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives one member's avatar for a combined group avatar: fills the member's slot and combines
 * once every slot has arrived.
 */
class MemberAvatarListener implements Response.Listener<Bitmap> {
    final AtomicInteger received;
    final int count;
    final SparseArray<Bitmap> avatars;
    final int index;
    final ImageView avatarView;
    final int groupId;
    final GroupAvatar.CombineCallback callback;

    MemberAvatarListener(AtomicInteger received, int count, SparseArray<Bitmap> avatars, int index,
            ImageView avatarView, int groupId, GroupAvatar.CombineCallback callback) {
        this.received = received;
        this.count = count;
        this.avatars = avatars;
        this.index = index;
        this.avatarView = avatarView;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        synchronized (avatars) {
            // Kept by index, so the slots keep the members' order whatever order the answers come
            // in.
            avatars.put(index, bitmap);
        }
        // incrementAndGet reaches count in exactly one call, shared with the error listeners, so
        // the avatar is combined once.
        if (received.incrementAndGet() == count) {
            GroupAvatar.finishCombine(avatarView, groupId, callback, avatars, received);
        }
    }
}
