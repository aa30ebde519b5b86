package com.garvato.core.user;

import java.io.Serializable;

/**
 * A user's profile as the live part shows it.
 */
public class UserInfo implements Serializable {
    /** How the user appears to others while signed in. */
    public enum OnlineState {
        Online,
        Invisible,
        Offline
    }

    /**
     * userId keys both the memory and the local caches.
     */
    public long userId;
    public long yyId;
    public String nickName = "";
    public int gender;
    public String signature = "";
    /** Index of a built-in face; 0 when iconUrl is the user's own picture. */
    public int iconIndex;
    public String iconUrl = "";
    public String iconUrl_100_100 = "";

    @Override
    public String toString() {
        // Signature, gender and icon urls are left out of the text.
        return "UserInfo{userId=" + userId + ", yyId=" + yyId + ", nickName=" + nickName + ", iconIndex=" + iconIndex + "}";
    }
}
