package sg.bigo.xhalo.iheima.login;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.stat.HiidoConstants;

/**
 * Statistics of the profile step: which fields came prefilled (from a third-party account), the
 * first edit of the nick name, and each avatar upload attempt. enterMode tells the kind of
 * sign-up (1 phone, 2 QQ, 4 WeiHui, 5 YY).
 */
final class UserInfoTracker {
    final int enterMode;
    boolean birthdayPrefilled;
    boolean nickNamePrefilled;
    boolean nickNameEdited;
    int avatarUploads;

    UserInfoTracker(int enterMode) {
        this.enterMode = enterMode;
    }

    /**
     * Every event carries the sign-up kind as "mode", e.g. "2" for a QQ sign-up.
     */
    private Property property() {
        Property p = new Property();
        p.putString("mode", String.valueOf(enterMode));
        return p;
    }

    /**
     * Reported at most once per tracker; later calls do nothing.
     */
    void onBirthdayPrefilled() {
        if (!birthdayPrefilled) {
            birthdayPrefilled = true;
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "EnterInfoBirthdayPrefilled", null, property());
        }
    }

    /**
     * Reported at most once per tracker; later calls do nothing.
     */
    void onNickNamePrefilled() {
        if (!nickNamePrefilled) {
            nickNamePrefilled = true;
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "EnterInfoNamePrefilled", null, property());
        }
    }

    /** The first edit of the nick name, once per screen. */
    void onNickNameEdited() {
        if (!nickNameEdited) {
            nickNameEdited = true;
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "SignupFillName", null, property());
        }
    }

    /**
     * Counted on every call and never reset. The third upload reports attempt "3".
     */
    void onAvatarUpload() {
        avatarUploads++;
        Property p = property();
        p.putString("attempt", String.valueOf(avatarUploads));
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "EnterInfoAvatarUpload", null, p);
    }
}
