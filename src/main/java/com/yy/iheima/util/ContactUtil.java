package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;

/** Names and avatars of the rows of the contact choosers. */
public final class ContactUtil {
    private static final ContactUtil INSTANCE = new ContactUtil();

    private ContactUtil() {
    }

    public static ContactUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Loads a contact's avatar: the user's picture url, the phone-book photo, or the default avatar
     * of the gender; the answer goes to the callback with the tag ({@link NameAndAvatarUtils}).
     */
    public void loadAvatar(Context context, long contactId, int uid, String phone, String url, String gender,
            int type, NameAndAvatarUtils.AvatarCallback callback, Object tag) {
        NameAndAvatarUtils.getInstance().loadAvatarWithUrl(context, contactId, uid, phone, url, gender, type,
                callback, tag);
    }

    /** The name a contact row shows: the remark, else the phone-book name, else the user's nickname. */
    public static String getDisplayName(Context context, String remark, String nickName, String contactName) {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        if (!TextUtils.isEmpty(contactName)) {
            return contactName;
        }
        return nickName == null ? "" : nickName;
    }
}
