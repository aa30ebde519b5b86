package com.yy.sdk.config;

import android.content.Context;

import com.yy.sdk.util.BaseLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * The signed-in user's own profile as the server last gave it (phone, Huanju id, nickname, mail,
 * bind state, avatar, profile completion), kept encrypted in the app's files.
 */
public class AppUserData implements Serializable {
    /**
     * Kept fixed so stored files stay readable: added fields load with their defaults, removed or
     * retyped ones can make load fail.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = "lorlator-svc";
    private static final String FILE_NAME = "yyappuser.dat";

    /** Bit of bindStatus: the Huanju id (user name) is set. */
    public static final int BIND_USER_NAME = 1;

    public long phoneNo;
    public String huanjuId;
    public String nickName;
    public String email;
    public int bindStatus;
    public String url;
    public long curPhoneOnSvr;
    public int completeRate;
    /** Gender and birthday as the profile's data2 column gives them. */
    public String gender;
    public String birthday;
    /** The privacy switches and call choices of the profile's data3 column. */
    public boolean isNeedBuddyCheck;
    public boolean canSearchMeByPhone;
    public boolean canSearchMeById;
    public boolean canRecommendFriend;
    public boolean canSeeMyPhone;
    public boolean canAddMeFromPubRoom;
    public boolean hidePhoneToRoomFriend;
    /** 1 Wi-Fi only, 2 any network, 0 not set. */
    public int wifiCallOut;
    public int strangerInvite;

    /**
     * Transient, so it is not written to the file; a read copy has no context, which is why load
     * copies its fields into this object.
     */
    private transient Context mContext;

    public AppUserData(Context context) {
        mContext = context;
        // Loads at once, so a new object already holds the stored profile when there is one.
        load();
    }

    /**
     * Every stored field must be listed here, or load reads it and then drops it.
     */
    private void copy(AppUserData d) {
        phoneNo = d.phoneNo;
        huanjuId = d.huanjuId;
        nickName = d.nickName;
        email = d.email;
        bindStatus = d.bindStatus;
        url = d.url;
        curPhoneOnSvr = d.curPhoneOnSvr;
        completeRate = d.completeRate;
        gender = d.gender;
        birthday = d.birthday;
        isNeedBuddyCheck = d.isNeedBuddyCheck;
        canSearchMeByPhone = d.canSearchMeByPhone;
        canSearchMeById = d.canSearchMeById;
        canRecommendFriend = d.canRecommendFriend;
        canSeeMyPhone = d.canSeeMyPhone;
        canAddMeFromPubRoom = d.canAddMeFromPubRoom;
        hidePhoneToRoomFriend = d.hidePhoneToRoomFriend;
        wifiCallOut = d.wifiCallOut;
        strangerInvite = d.strangerInvite;
    }

    private File file() {
        return new File(mContext.getFilesDir(), FILE_NAME);
    }

    /** Reads the stored profile; a missing or unreadable file leaves the fields as they are. */
    public synchronized void load() {
        byte[] data = DeviceInfoUtils.readFile(file());
        if (data == null) {
            return;
        }
        // A file that cannot be decrypted is deleted, so later loads do not try it again; the
        // fields keep their values.
        byte[] plain = CryptoUtil.decrypt(mContext, data);
        if (plain == null) {
            BaseLogger.warn(TAG, "app user data decrypt failed, remove.");
            DeviceInfoUtils.deleteFile(file());
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(plain));
            try {
                // The read object only carries the values; a cast or stream failure throws before
                // copy, so no field changes.
                copy((AppUserData) in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            BaseLogger.error(TAG, "AppUserData load failed", e);
        }
    }

    /**
     * Writes every non-transient field encrypted; a failure is logged, never thrown.
     */
    public synchronized void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            byte[] data = CryptoUtil.encrypt(mContext, bytes.toByteArray());
            // On an encryption failure the stored file stays as it was.
            if (data == null) {
                BaseLogger.warn(TAG, "app user data encrypt failed.");
                return;
            }
            DeviceInfoUtils.writeFile(file(), data);
        } catch (Exception e) {
            BaseLogger.error(TAG, "AppUserData save failed", e);
        }
    }

    /** Forgets the profile, as at log-out. */
    public synchronized void clear() {
        phoneNo = 0;
        huanjuId = null;
        nickName = null;
        email = null;
        bindStatus = 0;
        url = null;
        curPhoneOnSvr = 0;
        completeRate = 0;
        gender = null;
        birthday = null;
        isNeedBuddyCheck = false;
        canSearchMeByPhone = false;
        canSearchMeById = false;
        canRecommendFriend = false;
        canSeeMyPhone = false;
        canAddMeFromPubRoom = false;
        hidePhoneToRoomFriend = false;
        wifiCallOut = 0;
        strangerInvite = 0;
        // The file goes too, so an object made later starts empty.
        DeviceInfoUtils.deleteFile(file());
    }

    @Override
    public String toString() {
        // Leaves out gender, birthday, the privacy switches and the call choices.
        return "AppUserData[phone=" + phoneNo + ", huanjuId=" + huanjuId + ", nick=" + nickName
                + ", email=" + email + ", bind=" + bindStatus + ", url=" + url + ", curPhoneOnSvr="
                + curPhoneOnSvr + ", completeRate=" + completeRate + "]";
    }
}
