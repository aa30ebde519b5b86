package com.yy.iheima.chatroom;

/**
 * Plain data holder of room profile fields; muted defaults to false.
 */
public class MemberProfile {
        public boolean enabled;
        public int type;
        public int count;
        public long roomId;
        public String roomKey;
        public String roomName;
        public String avatarUrl;
        public String ownerName;
        public boolean muted = false;
        /** The pinyin of the name shown, the member list's sort key; null when not known. */
        public String aliasNamePinyin;
    }
