/*
 * Keeps the signed-in user's profile and privacy settings as one Java-serialized object, stored
 * encrypted in the app's files directory and reloaded on construction. The constructor calls load,
 * which reads the file and passes it through ProductListCallback.decrypt. It then deserializes a
 * second instance, copies its fields into this one and runs doUpgrade to bring older data up to
 * CONFIG_VERSION. save reverses that path: serialize this, ProductListCallback.encrypt, write the
 * file; clear resets every field and then saves. load and save are synchronized on the instance,
 * so on one object a save cannot interleave with a load.
 */
package sg.bigo.drarimex.sdk.config;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class AppUserData implements Serializable {
    /**
     * Values for mTrafficCallOnlyWifiMode; the _SERVER value 0 is both the initial and the cleared
     * value.
     */
    public static final int ENUM_TRAFFIC_CALL_ONLY_WIFI_SERVER = 0;
    public static final int ENUM_TRAFFIC_CALL_ONLY_WIFI_TRUE = 1;
    public static final int ENUM_TRAFFIC_CALL_ONLY_WIFI_FALSE = 2;

    public static final int ENUM_ADD_ME_FRIEND_FRIEND = 0;
    public static final int ENUM_ADD_ME_ANYONE = 1;

    /**
     * Values for mCallPrivateMode; note the default is ENUM_CALL_PRIVATE_MODE_FRIEND (2), not 0.
     */
    public static final int ENUM_CALL_PRIVATE_MODE_ALL  = 0;
    public static final int ENUM_CALL_PRIVATE_MODE_FRIEND_AND_FAN = 1;
    public static final int ENUM_CALL_PRIVATE_MODE_FRIEND = 2;
    public static final int DEF_CONFIG_CALL_PRIVATE_MODE = ENUM_CALL_PRIVATE_MODE_FRIEND;

    public static final int DEF_CONFIG_RECEIVE_TEMP_MSG = 1;
    /**
     * These defaults seed the matching fields both through the field initializers and in clear, so
     * one change here affects new and cleared records alike.
     */
    public static final boolean DEF_CONFIG_NEED_BUDDY_CHECK = false;
    public static final boolean DEF_CONFIG_SEARCH_BY_PHONE = true;
    public static final boolean DEF_CONFIG_SEARCH_BY_ID = true;
    public static final boolean DEF_CONFIG_RECOMMEND_FRIEND = true;
    public static final boolean DEF_CONFIG_SEE_MY_PHONE = true;
    public static final boolean DEF_CONFIG_ADD_ME_FROM_PUB_ROOM = true;
    public static final boolean DEF_CONFIG_HIDE_PHONE_TO_ROOM_FRIEND = true;

    /**
     * Transient, so it is left out of the saved bytes and a deserialized copy has it null; this is
     * why load copies fields into this instance instead of replacing it.
     */
    private transient Context mContext;
    /**
     * Schema version stored with each record through configVersion; raising it needs a matching
     * step in doUpgrade so fields added later are reset when older data is loaded.
     */
    private static final int CONFIG_VERSION = 6;
    /**
     * Must equal the value in files already on disk, or readObject throws, load logs the error and
     * the instance keeps its defaults.
     */
    private static final long serialVersionUID = 2L;
    private static final String FILE_NAME = "xhalo_appuser.dat";

    /**
     * Holds the version of the data as read: copy can lower it to an older stored value until
     * doUpgrade sets it back to CONFIG_VERSION.
     */
    public int configVersion = CONFIG_VERSION;
    public long phoneNo;        // 手机号
    public String huanjuId;     // 幻聚号
    public String nickName;     // 昵称
    public String email;        // 邮箱
    public int bindStatus = 0;  // 手机绑定状态
    public boolean isNeedBuddyCheck = DEF_CONFIG_NEED_BUDDY_CHECK;
    public boolean canSearchMeByPhone = DEF_CONFIG_SEARCH_BY_PHONE;
    public boolean canSearchMeById = DEF_CONFIG_SEARCH_BY_ID;
    public boolean canRecommendFriend = DEF_CONFIG_RECOMMEND_FRIEND;
    public boolean canSeeMyPhone = DEF_CONFIG_SEE_MY_PHONE;
    public boolean canAddMeFromPubRoom = DEF_CONFIG_ADD_ME_FROM_PUB_ROOM;
    public int mTrafficCallOnlyWifiMode = ENUM_TRAFFIC_CALL_ONLY_WIFI_SERVER;
    public int mAddmePrivacy         = ENUM_ADD_ME_FRIEND_FRIEND;
    public int mCallPrivateMode      = DEF_CONFIG_CALL_PRIVATE_MODE;
    public boolean hidePhoneToRoomFriend = DEF_CONFIG_HIDE_PHONE_TO_ROOM_FRIEND;
    /**
     * Private but still serialized; it changes only through updateCurPhone, copy and clear.
     */
    private long curPhoneNo;
    public long curPhoneOnSvr;

    public String url;      // 头像url
    public boolean syncContact = false; // 是否需要通讯录刷新
    public int completeRate = 0;
    public String gender;       // 性别
    public int genderConfirm = 0;

    public boolean mIsVip = false;          //是否是高级用户
    public int mVipExpireDate = 0;      //Vip过期到的日期

    public int enterRandomRoom = 0;
    /**
     * Null after clear; getAccountStatus treats null as a normal account.
     */
    public FrozenInfo frozenInfo;
    public long mFamilyGid;

    public boolean mIsRoomInvitedNotify = true;              //是否接受房间邀请通知

    public long getCurPhone() {
        return this.curPhoneNo;
    }

    /**
     * Changes only the in-memory value; it reaches the file on the next save.
     */
    public void updateCurPhone(long phone) {
        this.curPhoneNo = phone;
        AppLog.v("lorlator-app-xhalo","## AppUserData cur phone updated(explicitly) to:"+this.curPhoneNo);
    }

    /**
     * Copies every serialized field but leaves mContext alone, so this instance keeps its own
     * context. frozenInfo is not shared: a new FrozenInfo is built from the source, and when the
     * source's is null the result is a non-null object with every field zero, whose status equals
     * ENUM_STATUS_NORMAL.
     */
    private void copy(AppUserData user) {
        this.configVersion = user.configVersion;
        this.phoneNo = user.phoneNo;
        this.huanjuId = user.huanjuId;
        this.nickName = user.nickName;
        this.email = user.email;
        this.bindStatus = user.bindStatus;
        this.isNeedBuddyCheck = user.isNeedBuddyCheck;
        this.canSearchMeByPhone = user.canSearchMeByPhone;
        this.canSearchMeById = user.canSearchMeById;
        this.canRecommendFriend = user.canRecommendFriend;
        this.canSeeMyPhone = user.canSeeMyPhone;
        this.canAddMeFromPubRoom = user.canAddMeFromPubRoom;
        this.mTrafficCallOnlyWifiMode = user.mTrafficCallOnlyWifiMode;
        this.hidePhoneToRoomFriend = user.hidePhoneToRoomFriend;
        this.mAddmePrivacy = user.mAddmePrivacy;
        this.mCallPrivateMode = user.mCallPrivateMode;
        this.curPhoneNo = user.curPhoneNo;
        this.curPhoneOnSvr = user.curPhoneOnSvr;
        this.url = user.url;
        this.syncContact = user.syncContact;
        this.completeRate = user.completeRate;
        this.gender = user.gender;
        this.genderConfirm = user.genderConfirm;
        this.mIsVip = user.mIsVip;
        this.mVipExpireDate = user.mVipExpireDate;
        this.enterRandomRoom = user.enterRandomRoom;
        this.frozenInfo = new FrozenInfo(user.frozenInfo);
        this.mFamilyGid = user.mFamilyGid;
        this.mIsRoomInvitedNotify = user.mIsRoomInvitedNotify;
    }

    /**
     * Resets the data to defaults and saves it.
     */
    public void clear() {
        configVersion = CONFIG_VERSION;
        phoneNo = 0;
        huanjuId = null;
        nickName = null;
        email = null;
        bindStatus = 0;
        isNeedBuddyCheck = DEF_CONFIG_NEED_BUDDY_CHECK;
        canSearchMeByPhone = DEF_CONFIG_SEARCH_BY_PHONE;
        canSearchMeById = DEF_CONFIG_SEARCH_BY_ID;
        canRecommendFriend = DEF_CONFIG_RECOMMEND_FRIEND;
        canSeeMyPhone = DEF_CONFIG_SEE_MY_PHONE;
        canAddMeFromPubRoom = DEF_CONFIG_ADD_ME_FROM_PUB_ROOM;
        mTrafficCallOnlyWifiMode = ENUM_TRAFFIC_CALL_ONLY_WIFI_SERVER;
        hidePhoneToRoomFriend = DEF_CONFIG_HIDE_PHONE_TO_ROOM_FRIEND;
        mAddmePrivacy = ENUM_ADD_ME_FRIEND_FRIEND;
        mCallPrivateMode = DEF_CONFIG_CALL_PRIVATE_MODE;
        curPhoneNo = 0;
        curPhoneOnSvr = 0;
        url = null;
        syncContact = false;
        completeRate = 0;
        gender = null;
        genderConfirm = 0;
        mIsVip = false;
        mVipExpireDate = 0;
        enterRandomRoom = 0;
        frozenInfo = null;
        mFamilyGid = 0;
        mIsRoomInvitedNotify = true;
        // Writes the defaults over the stored file; if encryption fails the old file stays and is
        // loaded again next time.
        save();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("[appUser phone:").append(phoneNo);
        sb.append(",huanjuId:").append(huanjuId);
        sb.append(",nickName:").append(nickName);
        sb.append(",email:").append(email);
        sb.append(",bindStatus:").append(bindStatus);
        sb.append(",isNeedBuddyCheck:").append(isNeedBuddyCheck);
        sb.append(",canSearchMeByPhone:").append(canSearchMeByPhone);
        sb.append(",canSearchMeById:").append(canSearchMeById);
        sb.append(",canRecommendFriend").append(canRecommendFriend);
        sb.append(",canSeeMyPhone:").append(canSeeMyPhone);
        sb.append(",curPhoneNo:").append(curPhoneNo);
        sb.append(",curPhoneOnSvr:").append(curPhoneOnSvr);
        sb.append(",url").append(url);
        sb.append(",syncContact:").append(syncContact);
        sb.append(",configVer:").append(configVersion);
        sb.append(",completedRate:").append(completeRate);
        sb.append(",mAddmePrivacy:").append(mAddmePrivacy);
        sb.append(",mCallPrivateMode:").append(mCallPrivateMode);
        sb.append(",genderConfirm:").append(genderConfirm);
        sb.append(",enterRandomRoom").append(enterRandomRoom);
        sb.append(",mFamilyGid").append(mFamilyGid);
        sb.append(",mIsRoomInvitedNotify").append(mIsRoomInvitedNotify);
        sb.append(",frozenInfo").append(frozenInfo == null ? "null": frozenInfo);

        sb.append("]");
        return sb.toString();
    }

    /**
     * Field initializers have already set the defaults before load runs, so a missing or
     * unreadable file leaves a default record; mContext must be assigned first because load uses
     * it.
     */
    public AppUserData(Context context) {
        mContext = context;
        load();
    }


    public synchronized void load() {
        ObjectInputStream inputStream = null;
        try {
            byte[] encryptedData = NetworkUtil.readFile(new File(mContext.getFilesDir(), FILE_NAME));
            // A null read returns early and leaves the current values untouched.
            if (encryptedData == null)
                return;

            byte[] data;
            data = ProductListCallback.decrypt(mContext, encryptedData);
            // A file that fails decryption is deleted, so the next load starts from defaults
            // instead of failing the same way again.
            if (data == null) {
                AppLog.v("lorlator-svc-xhalo","## AppUserData data decrypt failed, remove.");
                mContext.deleteFile(FILE_NAME);
                return;
            }

            inputStream = new ObjectInputStream(new ByteArrayInputStream(data));
            // readObject or the cast throws if the stored class or serialVersionUID no longer
            // matches; the catch below logs it before any field has changed.
            AppUserData user = (AppUserData) inputStream.readObject();
            copy(user);
            if (user != null) {
                // copy has already set configVersion to the stored value, e.g. 4; doUpgrade(4, 6)
                // then resets mFamilyGid and mIsRoomInvitedNotify and sets configVersion to 6.
                doUpgrade(user.configVersion, CONFIG_VERSION);
            }
            AppLog.i("lorlator-svc-xhalo", "load:" + toString());
        } catch (Exception e) {
            // Failures are only logged, so a caller cannot tell a failed load from a missing file.
            AppLog.e("lorlator-svc-xhalo", "AppUserData load failed", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppLog.e("lorlator-svc-xhalo", "close AppUserData input stream failed", e);
                }
            }
        }
    }

    public synchronized void save() {
        byte[] data = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream outputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Serializes this object together with its FrozenInfo; mContext is skipped because it
            // is transient.
            outputStream.writeObject(this);
            outputStream.flush();
            data = byteArrayOutputStream.toByteArray();

            byte[] encryptedData = ProductListCallback.encrypt(mContext, data);
            // On encryption failure nothing is written, so the previously stored file stays in
            // place.
            if (encryptedData == null) {
                AppLog.v("lorlator-svc-xhalo","## app user data encrypt failed.");
                return;
            }
            NetworkUtil.writeFile(new File(mContext.getFilesDir(), FILE_NAME), encryptedData);
            AppLog.i("lorlator-svc-xhalo","save:"+toString());
        } catch (Exception e) {
            // As in load, errors are logged and swallowed; nothing reports them to the caller.
            AppLog.e("lorlator-svc-xhalo", "AppUserData save failed", e);
        } finally {
            // Closing the object stream also closes the byte array stream beneath it.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    AppLog.e("lorlator-svc-xhalo", "close AppUserData output stream failed", e);
                }
            }
        }
    }

    /**
     * Every step between from and to runs. For example, going from 3 to 6 resets the fields
     * added in versions 4, 5 and 6 to their defaults.
     */
    private void doUpgrade(int from, int to) {
        // Equal versions need no steps and leave configVersion as it is.
        if (from == to) {
            return;
        }

        // Step k runs only when k lies in the range from+1 to to; if from is above to, no step
        // runs, yet configVersion is still set to to.
        if (from < 1 && to >= 1) {
            this.canSeeMyPhone = DEF_CONFIG_SEE_MY_PHONE;
        }

        if (from < 2 && to >= 2) {
            this.canAddMeFromPubRoom = DEF_CONFIG_ADD_ME_FROM_PUB_ROOM;
        }

        if (from < 3 && to >= 3) {
            this.completeRate = 0;
        }

        if (from < 4 && to >= 4) {
            this.mIsVip         = false;
            this.mVipExpireDate = 0;
        }

        if(from < 5 && to >= 5) {
            this.mFamilyGid = 0;
        }

        if(from < 6 && to >= 6) {
            this.mIsRoomInvitedNotify = true;
        }
        // Stamped so the next save writes the current version and the next load skips these steps.
        this.configVersion = to;
    }

    public int getAccountStatus() {
        // Returns one of FrozenInfo's ENUM_STATUS_* codes; a missing FrozenInfo counts as normal.
        if (this.frozenInfo != null) {
            return this.frozenInfo.status;
        } else {
            return FrozenInfo.ENUM_STATUS_NORMAL;
        }
    }
}
