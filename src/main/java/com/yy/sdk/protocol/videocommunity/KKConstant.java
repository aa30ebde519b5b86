package com.yy.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Types of the video community's stranger chats.
 */
public final class KKConstant {

    /**
     * Private, so the class only groups its nested types and is never instantiated.
     */
    private KKConstant() {
    }

    /**
     * One stranger chat of the video community: the chat, its last text and time, and how many
     * messages are unread.
     */
    public static class KKChat implements Parcelable {
        public long chatId;
        public String content;
        public long time;
        public int unread;

        public static final Parcelable.Creator<KKChat> CREATOR = new KKChatCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order chatId, content, time, unread must stay in step with
         * KKChatCreator.createFromParcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(chatId);
            dest.writeString(content);
            dest.writeLong(time);
            dest.writeInt(unread);
        }

        /**
         * content is left out of the text.
         */
        @Override
        public String toString() {
            return "KKChat{chatId=" + chatId + ", time=" + time + ", unread=" + unread + "}";
        }
    }
}
