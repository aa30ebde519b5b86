/*
 * Receives loaded user profiles and fills a room row's owner details: the avatar image, an owner
 * label, and a fallback room name when the row has none. The row is reached through the fetcher's
 * holder, and the lookup key is that holder's ownerUid.
 */
package com.yy.iheima.chatroom;

import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.yymeet.R;

import java.util.HashMap;

class RoomOwnerCallback implements UserInfoPuller.UserInfoCallback {

    final PendingContactFetcher fetcher;

    RoomOwnerCallback(PendingContactFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        // Does nothing unless the owner's uid has an entry, so a result without that user leaves
        // the row unchanged.
        if (users != null && !users.isEmpty() && users.get(fetcher.holder.ownerUid) != null) {
            String name = users.get(fetcher.holder.ownerUid).name;
            fetcher.holder.avatarView.setImageUrl(users.get(fetcher.holder.ownerUid).headIconUrl);
            fetcher.holder.ownerView.setText((new StringBuilder()).append(fetcher.holder.adapter.context.getString(R.string.room_owner)).append(name).toString());
            if (TextUtils.isEmpty(fetcher.holder.name.getText()))
                fetcher.holder.name.setText((new StringBuilder()).append(name).append(fetcher.holder.adapter.context.getString(R.string.chat_room_belong)).toString());
        }
    }

    @Override
    public void onFailed() {
    }
}
