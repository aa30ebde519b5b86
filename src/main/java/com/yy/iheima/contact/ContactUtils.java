/*
 * Routes requests to show a user, phone-book contact or account to the matching screen. It also
 * turns list, search, notice and message records into ContactInfoStruct, so a detail screen can be
 * given initial data under the init_contact_info extra. Most open methods first classify the uid
 * with getContactType and send type 5 to the public account page. The switch-based entry points
 * also send type 0 to profile settings and type 4 to the official account page. Other uids get a
 * ContactDetailActivity intent carrying the uid, optional preloaded info and source extras. The
 * come-from extras written here can be read back with the isComeFrom and getComeFromTypeExtra
 * helpers.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.chatroom.MemberProfile;
import com.yy.iheima.contact.add.AddFriendFragment;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.datatypes.YYCardMessage;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.settings.ProfileSettingActivity;
import com.yy.iheima.util.ProfileHelper;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

public final class ContactUtils {

    /**
     * Extra keys for phone-book based requests; ContactDetailActivity and
     * PhoneBookContactInfoActivity receive phone, contact id, lookup key and the VIP flag under
     * these names.
     */
    private static final String N_FORMAT_PHONE = "format_phone";
    private static final String N_CONTACT_ID = "contact_id";
    private static final String N_LOOKUP_KEY = "lookup_key";
    private static final String N_SHOW_VIP_FLAG = "show_vip_flag";
    public static final String N_COME_FROM_EXTRA = "come_from_extra";
    public static final String N_COME_FROM_TYPE_EXTRA = "come_from_type_extra";

    /**
     * Values stored under N_COME_FROM_EXTRA: openContactDetailFromType writes COME_FROM1,
     * openContactDetailFromOrigin COME_FROM2 and openContactDetailFromAddFriend COME_FROM3; an
     * absent extra reads as COME_FROM_DEFAULT.
     */
    public static final int COME_FROM_DEFAULT = 0;
    public static final int COME_FROM1 = 1;
    public static final int COME_FROM2 = 2;
    public static final int COME_FROM3 = 3;

    /**
     * Source types stored under N_COME_FROM_TYPE_EXTRA: 204 is written by
     * openChatRoomContactDetail when isFromEnter is set, 213 by openChatRoomContactFull for a
     * friend.
     */
    public static final int COME_FROM_RANDOM_CHAT_LAUNCH_SAY_HI = 204;
    public static final int COME_FROM_RANDOM_SIDEBAR_ATTENTION = 213;


    /**
     * Each isComeFrom check is false for a null intent or a missing extra, since both read as
     * COME_FROM_DEFAULT (0).
     */
    public static boolean isComeFrom1(Intent intent) {
        return COME_FROM1 == getComeFromExtra(intent);
    }

    public static boolean isComeFrom2(Intent intent) {
        return COME_FROM2 == getComeFromExtra(intent);
    }

    public static boolean isComeFrom3(Intent intent) {
        return COME_FROM3 == getComeFromExtra(intent);
    }

    /**
     * Returns whatever source type the caller stored, or 0 for a null intent or missing extra;
     * unlike the come-from value it is not limited to the COME_FROM constants.
     */
    public static int getComeFromTypeExtra(Intent intent) {
        int result = 0;
        if (intent != null) {
            result = intent.getIntExtra(N_COME_FROM_TYPE_EXTRA, COME_FROM_DEFAULT);
        }

        return result;
    }

    private static int getComeFromExtra(Intent intent) {
        int result = COME_FROM_DEFAULT;
        if (intent != null) {
            result = intent.getIntExtra(N_COME_FROM_EXTRA, COME_FROM_DEFAULT);
        }

        return result;
    }

    /**
     * Uses info.uid as the uid and passes info on as preloaded data; a null info starts nothing.
     */
    public static void openContactDetailWithInfo(Context context, ContactInfoStruct info, int extra2) {
        if (info != null) {
            openContactDetailWithFlags(context, info.uid, false, false, extra2, info);
        }
    }

    /**
     * 打开名片详情
     */
    public static void openContactCard(Context context, YYCardMessage ycm, int extra2) {
        // A null context or card starts nothing.
        if (context == null || ycm == null) {
            return;
        }

        final int uid = ycm.cardUid;

        // Friends and non-friends both get the detail page with the card's force-show-phone flag;
        // type -1 (uid 0) and any other value start nothing.
        switch (getContactType(context, uid)) {
            case 0:
                openProfileSettings(context);
                break;
            case 1:
                openContactDetailShowPhone(context, uid, ycm.forceShowPhone, extra2);
                break;
            case 2:
                openContactDetailShowPhone(context, uid, ycm.forceShowPhone, extra2);
                break;
            case 4:
                openOfficialAccountDetail(context, uid);
                break;
            case 5:
                openPublicAccountDetail(context, uid, 0);
                break;
        }
    }

    public static void openContactDetail(Context context, int uid,
                                         boolean formOpenPage, boolean isGroupChatMsg, int extra2) {

        openContactDetailWithFlags(context, uid, formOpenPage, isGroupChatMsg, extra2, null);
    }

    /**
     * For friends and non-friends formOpenPage wins and tags the request COME_FROM1; otherwise a
     * group chat message tags it COME_FROM2; otherwise the page is started for result with no
     * come-from value. Type -1 starts nothing.
     */
    public static void openContactDetailWithFlags(Context context, int uid,
                                                  boolean formOpenPage, boolean isGroupChatMsg, int extra2, ContactInfoStruct info) {
        if (context == null) {
            return;
        }
        switch (getContactType(context, uid)) {
            case 0:
                openProfileSettings(context);
                break;
            case 1:
                // 这里没break;进入非好友打开名片
            case 2:
                if (formOpenPage) {
                    openContactDetailFromType(context, uid, extra2, info);
                } else {
                    if (isGroupChatMsg) {
                        openContactDetailFromOrigin(context, uid, extra2, info);
                    } else {
                        openContactDetailForResult(context, uid, info, extra2);
                    }
                }
                break;
            case 4:
                openOfficialAccountDetail(context, uid);
                break;
            case 5:
                openPublicAccountDetail(context, uid, 0);
                break;
        }
    }

    /**
     * Shortcut with empty display names, not from entry and no preloaded info.
     */
    public static void openChatRoomContact(Context context, int uid, byte roomType,
                                           boolean isOnwer) {

        openChatRoomContactFull(context, uid, roomType, isOnwer, "", "", false, null);
    }

    public static void openChatRoomContactWithInfo(Context context, int uid, byte roomType,
                                                   boolean isOnwer, ContactInfoStruct contactInfo) {

        openChatRoomContactFull(context, uid, roomType, isOnwer, "", "", false, contactInfo);
    }

    public static void openChatRoomContactFull(Context context, int uid, byte roomType,
                                               boolean isOnwer, String displayName,
                                               String myDisplayName, boolean isFromEnter,
                                               ContactInfoStruct contactInfo) {

        if (context == null) {
            return;
        }
        // The type is computed before the room override below, so the override replaces every
        // result, including 0 for the current user.
        int type = getContactType(context, uid);

        // room type 4 always opens the chat room member page
        if (roomType == 4) {
            type = 2;
        }

        // Type 5 and -1 have no case here, so nothing starts for them; in room type 4 even the
        // current user opens the member page rather than profile settings.
        switch (type) {
            case 0:
                openProfileSettings(context);
                break;
            case 1:
                // A friend leaves the room flow and opens the ordinary detail page for result,
                // tagged with source type 213.
                openContactDetailForResult(context, uid, contactInfo, COME_FROM_RANDOM_SIDEBAR_ATTENTION);
                break;
            case 2:
                openChatRoomContactDetail(context, uid, roomType, isOnwer, displayName, myDisplayName, isFromEnter);
                break;
            case 4:
                openOfficialAccountDetail(context, uid);
                break;
        }
    }

    public static void openContactDetailFromSource(Context context, int uid, int extra2) {
        openContactDetailWithFlags(context, uid, false, false, extra2, null);
    }

    public static void openContactDetailByInfo(Context context, int uid, ContactInfoStruct contactInfo, int extra2) {
        openContactDetailWithFlags(context, uid, false, false, extra2, contactInfo);
    }

    /**
     * Returns 0 for the current user, 1 for a friend, 2 for a non-friend, 4 for an official account,
     * 5 for a public account and -1 for uid 0.
     */
    public static int getContactType(Context context, int uid) {
        int type;
        // Stays 0 if the service is unbound, in which case a uid of 0 is taken for the current
        // user and yields 0.
        int myUid = 0;

        try {
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

        // The self check comes first, so the current user is 0 even when also present in the
        // contact pool.
        if (myUid == uid) {
            type = 0;
        } else if (ContactPool.getInstance().isReady()) {
            if (ContactPool.getInstance().isUserUid(uid)) {
                if (ProfileHelper.isUidRestricted(uid)) {
                    type = 5;
                } else if (ProfileHelper.isUidAllowed(uid)) {
                    type = 4;
                } else if (uid == 0) {
                    type = -1;
                } else {
                    type = 1;

                }
            } else {
                type = 2;
            }
        } else {
            // the contact cache is not ready, read the stored contact info
            ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(context, uid);
            // Trace of the stored-info path: stored type 2 gives 5; stored type 1 first sets 1,
            // which the next check turns into 4; with no stored info or another stored type, uid 0
            // gives -1, a friend per ContactInfoUtils gives 1 and anyone else 2.
            if (info != null && (info.type == 2)) {
                type = 5;
            } else {
                if (info != null && (info.type == 1)) {
                    type = 1;
                } else {
                    type = 0;
                }

                if (type != 0) {
                    type = 4;
                } else {
                    if (uid == 0) {
                        type = -1;
                    } else if (ContactInfoUtils.isFriend(context, uid)) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                }
            }
        }

        return type;
    }

    /**
     * Re-checks the type so a public account uid goes to the public account page even when this is
     * called directly; other uids open the detail page tagged COME_FROM1 with the caller's source
     * type and optional preloaded info.
     */
    public static void openContactDetailFromType(Context context, int uid, int extra2, ContactInfoStruct info) {
        if (getContactType(context, uid) == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("extra_uid", uid);
            intent.putExtra(N_COME_FROM_EXTRA, COME_FROM1);
            intent.putExtra(N_COME_FROM_TYPE_EXTRA, extra2);
            intent.putExtra("init_contact_info", info);
            context.startActivity(intent);
        }
    }

    /**
     * @param extra2 source type passed to ContactDetailActivity
     */
    public static void openContactDetailFromOrigin(Context context, int uid, int extra2, ContactInfoStruct info) {
        // Same flow as openContactDetailFromType, but tagged COME_FROM2.
        if (getContactType(context, uid) == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("extra_uid", uid);
            intent.putExtra(N_COME_FROM_EXTRA, COME_FROM2);
            intent.putExtra("init_contact_info", info);
            intent.putExtra(N_COME_FROM_TYPE_EXTRA, extra2);
            context.startActivity(intent);
        }
    }

    public static void openContactDetailForResultBySource(Context context, int uid, int extra2) {
        openContactDetailForResult(context, uid, null, extra2);
    }

    /**
     * @param extra2 source type passed to ContactDetailActivity
     */
    public static void openContactDetailForResult(Context context, int uid, ContactInfoStruct info, int extra2) {

        // When context is an Activity the page starts for result with request code 20500, so that
        // Activity's onActivityResult gets the outcome; any other context starts it plainly and no
        // result returns. No come-from value is set.
        if (getContactType(context, uid) == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("extra_uid", uid);
            intent.putExtra("init_contact_info", info);
            intent.putExtra(N_COME_FROM_TYPE_EXTRA, extra2);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, 20500);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * forcedOpenPage is stored under force_show_phone; no come-from value or preloaded info is
     * passed.
     */
    public static void openContactDetailShowPhone(Context context, int uid, boolean forcedOpenPage, int extra2) {

        if (getContactType(context, uid) == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("extra_uid", uid);
            intent.putExtra("force_show_phone", forcedOpenPage);
            intent.putExtra(N_COME_FROM_TYPE_EXTRA, extra2);
            context.startActivity(intent);
        }
    }

    public static void openChatRoomContactDetail(Context context, int uid, Byte roomType,
                                                 boolean isOnwer, String displayName,
                                                 String myDisplayName, boolean isFromEnter) {

        // Starts the chat room member page without classifying the uid; a source type is set only
        // when isFromEnter is true.
        Intent intent = new Intent(context, ChatRoomContactDetailActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("room_type", roomType);
        intent.putExtra("is_owner", isOnwer);
        intent.putExtra("member_name", displayName);
        intent.putExtra("my_name", myDisplayName);
        if (isFromEnter) {
            intent.putExtra(N_COME_FROM_TYPE_EXTRA, COME_FROM_RANDOM_CHAT_LAUNCH_SAY_HI);
        }

        context.startActivity(intent);
    }

    public static void openContactByPhone(Context context, long contactId, String phone,
                                          String lookup) {

        // The uid is looked up from the phone number only for the type check; the intent carries
        // phone, contact id and lookup key but no uid.
        int uid = ContactPool.getInstance().getUidOfPhone(phone);
        int type = getContactType(context, uid);

        if (type == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra(N_FORMAT_PHONE, phone);
            intent.putExtra(N_CONTACT_ID, contactId);
            intent.putExtra(N_LOOKUP_KEY, lookup);
            context.startActivity(intent);
        }
    }

    public static void openContactByMiuiUid(Context context, int miuiUid, long contactId,
                                            String phone, String lookup) {

        // Like openContactByPhone plus the miui uid extra; the phone-derived uid again serves only
        // the type check.
        int uid = ContactPool.getInstance().getUidOfPhone(phone);
        int type = getContactType(context, uid);

        if (type == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("extra_miui_uid", miuiUid);
            intent.putExtra(N_FORMAT_PHONE, phone);
            intent.putExtra(N_CONTACT_ID, contactId);
            intent.putExtra(N_LOOKUP_KEY, lookup);
            context.startActivity(intent);
        }
    }

    public static void openContactDetailFull(Context context, int uid, int miuiUid, long contactId, String phone,
                                             String lookup, boolean showVipFlag, ContactInfoStruct info) {

        // Carries every identifier at once: uid, miui uid, phone, contact id, lookup key, the VIP
        // flag and preloaded info.
        int type = getContactType(context, uid);

        if (type == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("extra_uid", uid);
            intent.putExtra("extra_miui_uid", miuiUid);
            intent.putExtra(N_FORMAT_PHONE, phone);
            intent.putExtra(N_CONTACT_ID, contactId);
            intent.putExtra(N_LOOKUP_KEY, lookup);
            intent.putExtra(N_SHOW_VIP_FLAG, showVipFlag);
            intent.putExtra("init_contact_info", info);
            context.startActivity(intent);
        }
    }

    public static void openContactDetailByLookup(Context context, int uid, long contactId,
                                                 String phone, String lookup, ContactInfoStruct info) {

        int type = getContactType(context, uid);

        if (type == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("extra_uid", uid);
            intent.putExtra(N_FORMAT_PHONE, phone);
            intent.putExtra(N_CONTACT_ID, contactId);
            intent.putExtra(N_LOOKUP_KEY, lookup);
            intent.putExtra("init_contact_info", info);
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as openContactDetailByLookup, plus the COME_FROM3 tag.
     */
    public static void openContactDetailFromAddFriend(Context context, int uid, long contactId,
                                                      String phone, String lookup, ContactInfoStruct info) {

        int type = getContactType(context, uid);

        if (type == 5) {
            openPublicAccountDetail(context, uid, 0);
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("extra_uid", uid);
            intent.putExtra(N_FORMAT_PHONE, phone);
            intent.putExtra(N_CONTACT_ID, contactId);
            intent.putExtra(N_LOOKUP_KEY, lookup);
            intent.putExtra(N_COME_FROM_EXTRA, COME_FROM3);
            intent.putExtra("init_contact_info", info);
            context.startActivity(intent);
        }
    }

    /** Opens a phone-book contact that has no account, by its contact id and lookup key (the name is shown once loaded). */
    public static void openContact(Context context, long contactId, String lookupKey, String name) {
        // Unlike the uid-based methods, no type check is done here; a null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhoneBookContactInfoActivity.class);
        intent.putExtra(N_CONTACT_ID, contactId);
        intent.putExtra(N_LOOKUP_KEY, lookupKey);
        context.startActivity(intent);
    }

    public static void openProfileSettings(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ProfileSettingActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * Uses the key uid rather than extra_uid; each caller in this class checks context for null
     * before reaching here.
     */
    private static void openOfficialAccountDetail(Context context, int uid) {
        Intent intent = new Intent(context, OfficialAccountDetailActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public static void openPublicAccountDetail(Context context, int uid, int requestCode) {
        Intent intent = new Intent(context, PublicAccountDetailActivity.class);
        intent.putExtra("extra_uid", uid);

        // A request code of 0 means no result is wanted, and every call in this class passes 0; a
        // non-Activity context also falls back to a plain start, since only an Activity can start
        // for result.
        if (requestCode != 0 && context instanceof Activity) {
            Activity actvity = (Activity) context;
            actvity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Each converter returns null for a null source, otherwise a new struct filled by plain field
     * assignment, so object fields are shared with the source and unmapped fields keep their
     * defaults.
     */
    public static ContactInfoStruct toContactInfoFromRelation(RelationSnsContactStruct source) {
        ContactInfoStruct result = null;
        if (source != null) {
            result = new ContactInfoStruct();

            result.huanjuId = source.huanjuId;
            result.phone = source.phone;
            result.name = source.name;
            result.email = source.email;
            result.remark = source.remark;
            result.gender = source.gender;
            result.birthday = source.birthday;
            result.uid = source.uid;
            result.version = source.version;
            result.headIconUrl = source.headIconUrl;
            result.headIconUrlBig = source.headIconUrlBig;
            result.report = source.report;
            result.type = source.type;
            result.businessCard = source.businessCard;
            result.showPhone = source.showPhone;
        }

        return result;
    }

    public static ContactInfoStruct toContactInfoFromAddFriend(AddFriendFragment.AddFriendItem source) {
        ContactInfoStruct result = null;
        if (source != null) {
            result = new ContactInfoStruct();

            result.uid = source.uid;
            result.phone = source.phone;
            result.name = source.name;

        }

        return result;
    }

    public static ContactInfoStruct toContactInfoFromBrief(ContactNotice source) {
        ContactInfoStruct result = null;
        if (source != null) {
            result = new ContactInfoStruct();

            // The notice's msgId is used as the uid and its content as the name.
            result.uid = source.msgId;
            result.name = source.content;

        }

        return result;
    }

    public static ContactInfoStruct toContactInfoFromSearchItem(ContactAndFriendSearchItem source) {
        ContactInfoStruct result = null;
        if (source != null) {
            result = new ContactInfoStruct();

            result.uid = source.uid;
            result.name = source.name;
            result.huanjuId = source.huanjuID;
            result.phone = source.phone;
            result.remark = source.remark;

            result.headIconUrl = source.headerIconUrl;
            result.gender = source.gender;
            result.isVip = source.isVip;
            result.vipExpireDate = source.vipExpireDate;
        }

        return result;
    }

    public static ContactInfoStruct toContactInfoFromCard(ChatMessageInfo source) {
        ContactInfoStruct result = null;
        if (source != null) {
            result = new ContactInfoStruct();

            // Fields of the message record are read under other names: index gives uid, extra the
            // head icon, url the name, path the gender, text the remark, isMuted showPhone and
            // statusCode buddyToMeMask.
            result.uid = source.index;
            result.headIconUrl = source.extra;
            result.name = source.url;
            result.gender = source.path;
            result.remark = source.text;
            result.showPhone = source.isMuted;
            result.buddyToMeMask = source.statusCode;
        }

        return result;
    }

    public static ContactInfoStruct toContactInfoFromChatRoomMember(MemberProfile source) {
        ContactInfoStruct result = null;
        if (source != null) {
            result = new ContactInfoStruct();

            // The uid comes from the count field; the mapping must stay in step with whoever fills
            // MemberProfile.
            result.uid = source.count;
            result.headIconUrl = source.avatarUrl;
            result.gender = source.ownerName;
            result.name = source.roomKey;

        }

        return result;
    }

    public static ContactInfoStruct toContactInfoFromListItem(AllContactCursorAdapter.ContactItem source) {
        ContactInfoStruct result = null;
        if (source != null) {
            result = new ContactInfoStruct();

            result.uid = source.uid;
            result.name = source.name;
            result.remark = source.remark;
            result.phone = source.phone;
            result.starred = source.starred;
            result.headIconUrl = source.headIconUrl;
            result.gender = source.gender;
            result.isVip = source.isVip;
            result.vipExpireDate = source.vipExpireDate;
        }

        return result;
    }

    public static ContactInfoStruct toContactInfoFromSimple(SimpleContactStruct source) {
        ContactInfoStruct target = null;
        if (source != null) {
            target = new ContactInfoStruct();

            target.name = source.displayname;
            target.phone = source.phone;
            target.uid = source.uid;
            target.headIconUrl = source.headiconUrl;
            target.gender = source.gender;
            target.remark = source.remark;

            target.isVip = source.isVip;
            target.vipExpireDate = source.vipExpireDate;

        }

        return target;
    }

}
