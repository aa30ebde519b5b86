package com.yy.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A member's avatar could not be loaded for a combined group avatar: his slot gets the default
 * icon, and the avatar is combined once every slot has arrived.
 */
class FreeTimeCallback implements Response.ErrorListener {
    final Context context;
    final int width;
    final int height;
    final SparseArray<Bitmap> avatars;
    final int index;
    final AtomicInteger received;
    final int count;
    final ImageView avatarView;
    final int groupId;

    FreeTimeCallback(Context context, int width, int height, SparseArray<Bitmap> avatars, int index,
            AtomicInteger received, int count, ImageView avatarView, int groupId) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.avatars = avatars;
        this.index = index;
        this.received = received;
        this.count = count;
        this.avatarView = avatarView;
        this.groupId = groupId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The resource must be a bitmap drawable, or the cast fails.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_contact_icon);
        // Scaled to the slot size so the default icon fills a slot the way a member's avatar does.
        Bitmap bitmap = Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, false);
        synchronized (avatars) {
            avatars.put(index, bitmap);
        }
        // Errors and answers share one counter. Only the call that brings it to count combines, so
        // combining happens once.
        if (received.incrementAndGet() == count) {
            GroupAvatar.finishCombine(avatarView, groupId, null, avatars, received);
        }
    }
}
