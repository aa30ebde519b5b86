package com.yy.iheima.contact;

import android.content.Context;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.sdk.module.sns.data.SnsMaskItem;
import com.yy.sdk.module.sns.data.SnsPostItem;

/**
 * Opens the page of a user met in the community (a poster, a liker, a relation): the user's own
 * settings, a contact's page, or an official or public account's page, as ContactUtils routes
 * them; buildExtra turns what the community knows of the user into the initial contact info the
 * page shows while it loads.
 */
public final class ProfileOpener {
    private ProfileOpener() {
    }

    /**
     * Opens the user's page; formOpenPage and isGroupChatMsg choose the launch as in
     * ContactUtils.openContactDetailWithFlags, source is the page's come-from type.
     */
    public static void openProfile(Context context, int uid, boolean formOpenPage, boolean isGroupChatMsg,
            int source, ContactInfoStruct initialInfo) {
        // Only hands over to ContactUtils. Whether the uid is the user, a contact, an official or
        // a public account is decided there, not here.
        ContactUtils.openContactDetailWithFlags(context, uid, formOpenPage, isGroupChatMsg, source, initialInfo);
    }

    /** The liker's name, avatar and gender; null for null. */
    public static ContactInfoStruct buildExtra(SnsLikeItem item) {
        if (item == null) {
            return null;
        }
        // Only uid, name, avatar and gender are set. Every other field keeps the default of a new
        // ContactInfoStruct until the page loads the real profile.
        return build(item.uid, item.name, item.avatarUrl, item.gender);
    }

    /** The poster's name, avatar, gender and birthday; null for null. */
    public static ContactInfoStruct buildExtra(SnsPostItem item) {
        if (item == null) {
            return null;
        }
        ContactInfoStruct info = build(item.uid, item.name, item.avatarUrl, item.gender);
        // Of the community items, only a post carries a birthday.
        info.birthday = item.birthday;
        return info;
    }

    /** The relation's full contact info. */
    public static ContactInfoStruct buildExtra(RelationSnsContactStruct item) {
        // Unlike the other overloads, this one has no null check: a null relation goes straight to
        // ContactUtils.toContactInfoFromRelation.
        return ContactUtils.toContactInfoFromRelation(item);
    }

    /** The mask's user with the mask's name, avatar and gender, and the remark; null for null. */
    public static ContactInfoStruct buildExtra(SnsMaskItem item) {
        if (item == null) {
            return null;
        }
        // The info is keyed by maskUid with the mask's own name and avatar, so the page opens for
        // that uid.
        ContactInfoStruct info = build(item.maskUid, item.maskName, item.avatarUrl, item.gender);
        info.remark = item.remark;
        return info;
    }

    /**
     * Shared by the overloads, so all of them fill the same four fields in the same way.
     */
    private static ContactInfoStruct build(int uid, String name, String avatarUrl, String gender) {
        ContactInfoStruct info = new ContactInfoStruct();
        info.uid = uid;
        info.name = name;
        info.headIconUrl = avatarUrl;
        info.gender = gender;
        return info;
    }
}
