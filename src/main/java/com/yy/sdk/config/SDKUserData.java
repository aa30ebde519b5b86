/*
 * Holds the logged-in user's session and notification preferences in one Serializable object that
 * persists itself to a private app file. The constructor reads that file, decrypts it with
 * CryptoUtil and deserializes it into a temporary instance whose fields are copied onto this one,
 * then pushes the notification flags to NotificationHelper. save() runs the reverse path:
 * serialize this object, encrypt it, write the file. load, save, clear and clearForLogout are
 * synchronized on the instance, but direct writes to the public fields are not covered by that
 * lock.
 */
package com.yy.sdk.config;

import android.content.Context;

import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Data of the logged in user.
 *
 */
public class SDKUserData implements Serializable {
    /**
     * Must stay unchanged for existing files to deserialize; a mismatch throws
     * InvalidClassException inside load(), which is logged, and the declared defaults stay in
     * place.
     */
    private static final long serialVersionUID = 1000L;
    private static final String FILE_NAME = "yyuser.dat";

    public int uid;
    public String name;
    public byte[] cookie;
    public int loginTS;
    /**
     * -1 marks an unset app id; clear() and clearForLogout() reset it to -1 as well.
     */
    public int appId = -1;
    public int clientIp;
    public boolean keepBackground;
    public String broadcastAction;
    public String appIdStr;
    public String appSecret;
    public boolean enableMsgNotify;
    public boolean enableMsgRing;
    public boolean enableMsgDetailed;
    public boolean enableGroupRing;
    public boolean enableMsgVibrate;
    public boolean enableKeypadTone;
    public boolean enableGroupVibrate;
    public boolean enableLedTwinkle;
    public boolean enableNightMode;
    public boolean enableSaveDataFlow;
    public boolean enable1v1MediaCall;
    public boolean enableGroupMediaCall;
    public boolean enableSnsMsgPush;
    public boolean isFirstActivated;
    public int[] encryptedPasswordMd5;
    public String loginIMSI;

    /**
     * Transient, so save() does not serialize it; a deserialized copy has it null, which is why
     * copy() leaves it alone.
     */
    private transient Context mContext;

    public SDKUserData(Context context) {
        mContext = context;

        // Fields start at their declared defaults (appId -1, booleans false, references null);
        // load() overwrites them only when the file is read, decrypted and deserialized.
        load();

        // this should be called after data refresh from file.
        initNotifySetting();
    }

    /**
     * Forwards seven of the flags; keypad tone, LED, data-saving, media-call and SNS push flags
     * are not passed to NotificationHelper here.
     */
    private void initNotifySetting() {
        NotificationHelper.setNotifyEnabled(enableMsgNotify);
        NotificationHelper.setRingEnabled(enableMsgRing);
        NotificationHelper.setAtMeRingEnabled(enableGroupRing);
        NotificationHelper.setVibrateEnabled(enableMsgVibrate);
        NotificationHelper.setAtMeVibrateEnabled(enableGroupVibrate);
        NotificationHelper.setDetailEnabled(enableMsgDetailed);
        NotificationHelper.setNightModeEnabled(enableNightMode);
    }

    /**
     * A zero-length cookie counts as invalid, the same as null.
     */
    public boolean isCookieValid() {
        return (cookie != null) && (cookie.length > 0);
    }

    /**
     * Copies field by field from a freshly deserialized instance, so a new persisted field must
     * also be added here or its loaded value is dropped. Arrays are assigned by reference, not
     * cloned.
     */
    private void copy(SDKUserData data) {
        uid = data.uid;
        name = data.name;
        cookie = data.cookie;
        loginTS = data.loginTS;
        appId = data.appId;
        clientIp = data.clientIp;
        keepBackground = data.keepBackground;
        broadcastAction = data.broadcastAction;
        appIdStr = data.appIdStr;
        appSecret = data.appSecret;
        enableMsgNotify = data.enableMsgNotify;
        enableMsgRing = data.enableMsgRing;
        enableGroupRing = data.enableGroupRing;
        enableMsgVibrate = data.enableMsgVibrate;
        enableKeypadTone = data.enableKeypadTone;
        enableGroupVibrate = data.enableGroupVibrate;
        enableLedTwinkle = data.enableLedTwinkle;
        enableMsgDetailed = data.enableMsgDetailed;
        enableNightMode = data.enableNightMode;
        enableSaveDataFlow = data.enableSaveDataFlow;
        enable1v1MediaCall = data.enable1v1MediaCall;
        enableGroupMediaCall = data.enableGroupMediaCall;
        isFirstActivated = data.isFirstActivated;
        encryptedPasswordMd5 = data.encryptedPasswordMd5;
        loginIMSI = data.loginIMSI;
        enableSnsMsgPush = data.enableSnsMsgPush;
    }

    private synchronized void load() {
        ObjectInputStream ois = null;
        try {
            final byte[] data = FileUtil2.readFile(new File(mContext.getFilesDir(), FILE_NAME));
            // When readFile returns null, load stops and the declared defaults stay.
            if (data == null)
                return;

            final byte[] plainData = CryptoUtil.decrypt(mContext, data);
            if (plainData == null) {
                BaseLogger.warn("lorlator-svc", "## sdk user data decrypt failed, remove.");
                // The undecryptable file is deleted so later loads do not hit it again; this
                // instance keeps its defaults.
                mContext.deleteFile(FILE_NAME);
                return;
            }

            final ByteArrayInputStream bais = new ByteArrayInputStream(plainData);
            ois = new ObjectInputStream(bais);
            SDKUserData d = (SDKUserData) ois.readObject();
            // copy() runs only after readObject and the cast succeed, so a failed read throws
            // before any field is changed and leaves the object as it was.
            copy(d);
        } catch ( Exception e ) {
            BaseLogger.error("lorlator-svc", "SdkUserData load failed", e);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    BaseLogger.error("lorlator-svc", "close SdkUserData input stream failed", e);
                }
            }
        }
    }

    public synchronized void save() {
        ObjectOutputStream oos = null;
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // Serializes every non-transient field of this object; mContext is skipped.
            oos.writeObject(this);
            oos.flush();

            final byte[] plainData = baos.toByteArray();
            final byte[] data = CryptoUtil.encrypt(mContext, plainData);
            // On encryption failure nothing is written, so the previous file on disk remains.
            if (data == null) {
                BaseLogger.warn("lorlator-svc", "## sdk user data encrypt failed.");
                return;
            }

            FileUtil2.writeFile(new File(mContext.getFilesDir(), FILE_NAME), data);
        } catch ( Exception e ) {
            // Errors are logged and swallowed; callers get no signal that saving failed.
            BaseLogger.error("lorlator-svc", "SdkUserData save failed", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    BaseLogger.error("lorlator-svc", "close SdkUserData output stream failed", e);
                }
            }
        }
    }

    /**
     * Resets the fields to a fresh-login state and deletes the file without saving, so a later
     * load() finds nothing until save() runs. These reset values differ from the declared
     * defaults: enableMsgRing, for example, becomes true here but is false on a new instance
     * created with no file.
     */
    public synchronized void clear() {
        uid = 0;
        name = "";
        cookie = null;
        loginTS = 0;
        appId = -1;
        clientIp = 0;
        keepBackground = false;
        broadcastAction = null;
        appIdStr = "YOUR_APP_ID";
        appSecret = "YOUR_APP_SECRET";
        enableMsgNotify = false;
        enableMsgRing = true;
        enableGroupRing = true;
        enableMsgVibrate = true;
        enableGroupVibrate = true;
        enableLedTwinkle = true;
        enableMsgDetailed = true;
        enableNightMode = false;
        enableSaveDataFlow = false;
        enable1v1MediaCall = true; // defaults to be true
        enableGroupMediaCall = true; // defaults to be true
        isFirstActivated = false;
        encryptedPasswordMd5 = null;
        loginIMSI = null;

        mContext.getFileStreamPath(FILE_NAME).delete();
    }

    /**
     * Drops session and credential fields but keeps uid, name and the notification preferences,
     * then persists at once; the nested save() call reacquires the same monitor, which Java allows
     * because intrinsic locks are reentrant.
     */
    public synchronized void clearForLogout() {
        cookie = null;
        loginTS = 0;
        appId = -1;
        clientIp = 0;
        keepBackground = false;
        broadcastAction = null;
        appIdStr = "YOUR_APP_ID";
        appSecret = "YOUR_APP_SECRET";
        isFirstActivated = false;
        encryptedPasswordMd5 = null;
        loginIMSI = null;

        save();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SDKUserData uid=").append(uid);
        sb.append(", name=").append(name);
        // The cookie and the password array are shown only by their lengths, so their contents are
        // not written into the string.
        sb.append(", cookie=").append(cookie == null ? "null" : cookie.length);
        sb.append(", loginTS=").append(loginTS);
        sb.append(", appId=").append(appId);
        sb.append(", clientIp=").append(clientIp);
        sb.append(", keepBackground=").append(keepBackground);
        sb.append(", broadcastAction=").append(broadcastAction);
        sb.append(", appIdStr=").append(appIdStr);
        sb.append(", appSecret=").append(appSecret);
        sb.append(", enableMsgNotify=").append(enableMsgNotify);
        sb.append(", enableMsgRing=").append(enableMsgRing);
        sb.append(", enableGroupRing=").append(enableGroupRing);
        sb.append(", enableMsgVibrate=").append(enableMsgVibrate);
        sb.append(", enableGroupVibrate=").append(enableGroupVibrate);
        sb.append(", enableLedTwinkle=").append(enableLedTwinkle);
        sb.append(", enableMsgDetailed=").append(enableMsgDetailed);
        sb.append(", enableNightMode=").append(enableNightMode);
        sb.append(", enableSaveDataFlow=").append(enableSaveDataFlow);
        sb.append(", enable1v1MediaCall=").append(enable1v1MediaCall);
        sb.append(", enableGroupMediaCall=").append(enableGroupMediaCall);
        sb.append(", isFirstActivated=").append(isFirstActivated);
        sb.append(", encryptedPasswordMd5=").append(encryptedPasswordMd5 == null ? "null" : encryptedPasswordMd5.length);
        sb.append(", loginIMSI=").append(loginIMSI);
        return sb.toString();
    }
}
