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

/**
 * The session of the signed-in user: uid, cookie and log-in details, kept in an encrypted file.
 */
public class SDKUserData implements Serializable {
    /**
     * The fixed UID lets files from builds with added or removed fields still load. Changing a
     * field's type fails the read in load, which keeps the defaults.
     */
    private static final long serialVersionUID = 1L;
    private static final String FILE_NAME = "xhalo_sdkuser.dat";

    public int uid;
    public String name;
    public byte[] cookie;
    public int loginTS;
    public int appId = -1;
    public int clientIp;
    public int shortId;
    public boolean isFirstLogin;
    public boolean keepBackground;
    public String broadcastAction;
    public String accessToken;
    public int loginAuthType = -1;
    /** Account flags: 0x02 e-mail waiting for its check, 0x10 phone bound, 0x20 password set. */
    public int flags;
    public String passwordMd5;
    public String loginIMSI;
    public String countryCode;
    public int lastErrorCode;

    /**
     * This is transient so the Context is neither written nor read. It stays the one given to the
     * constructor.
     */
    private transient Context mContext;

    public SDKUserData(Context context) {
        mContext = context;
        load();
    }

    /**
     * An empty cookie counts as invalid, the same as null.
     */
    public boolean isCookieValid() {
        return cookie != null && cookie.length > 0;
    }

    /**
     * readObject yields a separate object, so each field is copied here. A field left out of this
     * list is dropped on every load.
     */
    private void copy(SDKUserData data) {
        uid = data.uid;
        name = data.name;
        cookie = data.cookie;
        loginTS = data.loginTS;
        appId = data.appId;
        clientIp = data.clientIp;
        shortId = data.shortId;
        isFirstLogin = data.isFirstLogin;
        keepBackground = data.keepBackground;
        broadcastAction = data.broadcastAction;
        accessToken = data.accessToken;
        loginAuthType = data.loginAuthType;
        flags = data.flags;
        passwordMd5 = data.passwordMd5;
        loginIMSI = data.loginIMSI;
        countryCode = data.countryCode;
        lastErrorCode = data.lastErrorCode;
    }

    /**
     * No file keeps the defaults; a file that can't be decrypted is removed.
     */
    private synchronized void load() {
        ObjectInputStream in = null;
        try {
            // When there is no file, the defaults stay, including appId and loginAuthType at -1.
            byte[] data = NetworkUtil.readFile(new File(mContext.getFilesDir(), FILE_NAME));
            if (data == null) {
                return;
            }
            byte[] plain = ProductListCallback.decrypt(mContext, data);
            if (plain == null) {
                AppLog.w("lorlator-svc-xhalo", "## sdk user data decrypt failed, remove.");
                // Only a decrypt failure removes the file. A file that decrypts but won't
                // deserialize is logged in the catch and kept.
                mContext.deleteFile(FILE_NAME);
                return;
            }
            in = new ObjectInputStream(new ByteArrayInputStream(plain));
            // A stored object of another class throws ClassCastException, caught below.
            copy((SDKUserData) in.readObject());
        } catch (Exception e) {
            AppLog.e("lorlator-svc-xhalo", "SDKUserData load failed", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLog.e("lorlator-svc-xhalo", "close SDKUserData input stream failed", e);
                }
            }
        }
    }

    public synchronized void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            // If encryption fails, nothing is written and the previous file stays as it was.
            byte[] data = ProductListCallback.encrypt(mContext, bytes.toByteArray());
            if (data == null) {
                AppLog.w("lorlator-svc-xhalo", "## sdk user data encrypt failed.");
                return;
            }
            NetworkUtil.writeFile(new File(mContext.getFilesDir(), FILE_NAME), data);
        } catch (IOException e) {
            AppLog.e("lorlator-svc-xhalo", "SDKUserData save failed", e);
        }
    }

    /**
     * Drops the session and the credentials but keeps uid and name, then saves, so that the
     * log-out survives a restart.
     */
    public synchronized void clearForLogout() {
        // uid, name, shortId, flags, loginAuthType, countryCode and lastErrorCode survive the
        // log-out.
        cookie = null;
        loginTS = 0;
        appId = -1;
        clientIp = 0;
        keepBackground = false;
        broadcastAction = null;
        accessToken = null;
        passwordMd5 = null;
        loginIMSI = null;
        isFirstLogin = false;
        save();
    }

    @Override
    public String toString() {
        // The uid prints unsigned, so -1 shows as 4294967295. The cookie shows only its length,
        // never its bytes.
        return "SDKUserData uid=" + (uid & 0xFFFFFFFFL) + ", name=" + name
                + ", cookie=" + (cookie == null ? "null" : cookie.length)
                + ", loginTS=" + loginTS + ", appId=" + appId + ", shortId=" + shortId
                + ", flags=" + flags + ", authType=" + loginAuthType
                + ", keepBackground=" + keepBackground + ", broadcastAction=" + broadcastAction;
    }
}
