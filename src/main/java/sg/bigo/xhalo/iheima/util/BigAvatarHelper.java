/*
 * Opens ShowBigAvatarActivity for the uid that ConfigServiceProxy.getRegionCode() returns, and
 * fills the intent from that uid's stored contact info. It also offers three uid checks that
 * forward to UidRanges. showBigAvatar returns without starting anything when the service is
 * unbound or the contact row is missing.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.contact.ShowBigAvatarActivity;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.UidRanges;

public class BigAvatarHelper {
    public static boolean showingBigAvatar = false;
    
    public static void showBigAvatar(Context context) {
        Intent intent = new Intent(context, ShowBigAvatarActivity.class);
        int uid;
        try {
            uid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return;
        }

        ContactInfoStruct personalInfo = ContactInfoUtils.getContactInfoByUid(context, uid);
        if(personalInfo == null) {
            LevelLogUtil.error("xhalo-contact", "Can't get personal info from db");
            return;
        }
        // Prefers headIconUrlBig, then headIconUrl, and keeps an empty string when both are empty.
        // The thumbnail extra below always carries headIconUrl as stored, even when it is empty.
        String avatarUrl = "";
        if(personalInfo != null && !TextUtils.isEmpty(personalInfo.headIconUrlBig)) {
            avatarUrl = personalInfo.headIconUrlBig;
        }else if(personalInfo != null && !TextUtils.isEmpty(personalInfo.headIconUrl)) {
            avatarUrl = personalInfo.headIconUrl;
        }
        intent.putExtra("extra_big_avatar_uid", uid);
        intent.putExtra("extra_big_avatar_url", avatarUrl);
        intent.putExtra("extra_big_avatar_thumbnail_url", personalInfo.headIconUrl);
        intent.putExtra("extra_big_avatar_gender", personalInfo.gender);
        context.startActivity(intent);
    }
    
    /**
     * Each of these three checks passes the uid to one UidRanges test and returns that answer
     * unchanged.
     */
    public static boolean isUidVerified(long uid) {
        return UidRanges.isSystemUid(uid);
    }
    
    public static boolean isUidBlocked(long uid) {
        return UidRanges.isAppUid(uid);
    }
    
    public static boolean isUidFriend(long uid) {
        return UidRanges.isLargeUid(uid);
    }
}
