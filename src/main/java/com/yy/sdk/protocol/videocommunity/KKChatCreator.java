package com.yy.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

final class KKChatCreator implements Parcelable.Creator<KKConstant.KKChat> {
    /**
     * Package-private; KKChat.CREATOR holds the instance used to unparcel chats.
     */
    KKChatCreator() {
    }
    @Override
    public KKConstant.KKChat createFromParcel(Parcel parcel) {
        // The fields are read as long, string, long, int, and this order must mirror how a KKChat
        // is written.
        KKConstant.KKChat chat = new KKConstant.KKChat();
        chat.chatId = parcel.readLong();
        chat.content = parcel.readString();
        chat.time = parcel.readLong();
        chat.unread = parcel.readInt();
        return chat;
    }
    /**
     * Parcel fills the slots later; they start null.
     */
    @Override
    public KKConstant.KKChat[] newArray(int size) {
        return new KKConstant.KKChat[size];
    }
}
