/*
 * Late-name callback for a mic seat row. It writes the loaded name into the captured view holder
 * only if the row still shows the same uid; otherwise it falls back to the member cache for the
 * uid it was created with.
 */
package com.yy.iheima.chatroom;

import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class MicNameCallback implements ContactInfoManager.ContactInfoCallback<String> {
    final ChatRoomMicAdapter adapter;
    final ChatRoomMicAdapter.MicViewHolder holder;
    final int uid;

    MicNameCallback(ChatRoomMicAdapter adapter, ChatRoomMicAdapter.MicViewHolder holder, int uid) {
        this.adapter = adapter;
        this.holder = holder;
        this.uid = uid;
    }

    @Override
    public void onNameLoaded(String name, String uid) {
        // The string uid is the one passed to loadName, and comparing it with the avatar tag set
        // in getView detects a holder that has since been rebound. The parameter shadows the int
        // field, so the fallback below uses this.uid.
        if (TextUtils.isEmpty(name) || uid == null || !uid.equals(holder.avatarView.getTag())) {
            SimpleChatRoomMemberInfoStruct simpleMemberInfoStruct = ChatRoomMemberInfosCacheHelper.getInstance()
                    .getMemberInfo(this.uid);
            if (simpleMemberInfoStruct != null && !simpleMemberInfoStruct.name.isEmpty()) {
                holder.nameView.setText(simpleMemberInfoStruct.name);
            }
        } else {
            holder.nameView.setText(name);
        }
    }
}
