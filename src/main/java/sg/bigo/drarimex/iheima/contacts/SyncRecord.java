/*
 * Stores the state of a contacts sync, namely its own phone number, a set of phones and the last
 * sync time. It does this by Java-serializing itself into FILE_NAME under the app's files
 * directory. The constructor loads any saved copy at once, and load and save are synchronized on
 * the instance. isValid reports whether a usable sync has been recorded.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class SyncRecord implements Serializable {
    /**
     * The fixed version lets saved files deserialize after compatible class changes. Changing it
     * makes existing files fail to load; load logs that failure and the fields stay empty.
     */
    private static final long serialVersionUID = 1L;

    public static final String FILE_NAME = "xhalo_contacts3.dat";

    public String myPhone;
    public HashSet<String> phoneSet;
    public long lastSyncTime;

    /**
     * transient keeps the Context out of the serialized bytes, so a deserialized record has a null
     * Context. For that reason load copies the fields into the live instance instead of using the
     * object it read.
     */
    private transient Context mContext;

    public SyncRecord(Context mContext) {
        super();
        this.mContext = mContext;
        load();
    }

    /**
     * A record is valid only with both a nonzero lastSyncTime and a non-empty myPhone, so a new or
     * cleared record is invalid.
     */
    public boolean isValid() {
        return lastSyncTime != 0 && !TextUtils.isEmpty(myPhone);
    }

    public void clear() {
        myPhone = null;
        phoneSet = null;
        lastSyncTime = 0;
    }

    /**
     * phoneSet is shared by reference with rec and is not copied.
     */
    private void copy(SyncRecord rec) {
        myPhone = rec.myPhone;
        phoneSet = rec.phoneSet;
        lastSyncTime = rec.lastSyncTime;
    }

    private synchronized void load() {
        ObjectInputStream ois = null;
        try {
            // A null buffer leaves the record at its defaults.
            byte[] buff = NetworkUtil.readFile(new File(mContext.getFilesDir(), FILE_NAME));
            if (buff == null) {
                return;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(buff);
            ois = new ObjectInputStream(in);

            Object o = ois.readObject();
            // Any object that is not a SyncRecord is ignored, and the defaults stay in place.
            if (o != null && o instanceof SyncRecord) {
                copy((SyncRecord) o);
            }
        } catch (IOException ex) {
            // Read and deserialization failures are only logged as warnings, and the record keeps
            // its defaults.
            AppLog.w("lorlator-svc-xhalo", "SyncRecord not found when loading");
        } catch (ClassNotFoundException ex) {
            AppLog.w("lorlator-svc-xhalo", "SyncRecord class error when loading");
        } finally {
            try {
                if (ois != null)
                    ois.close();
            } catch (IOException e) {
                AppLog.e("lorlator-svc-xhalo", "close SyncRecord input stream failed", e);
            }
        }
    }

    /**
     * Serializes the whole object to memory first and then writes the bytes in one call. Any
     * exception, including one from writing the file, is logged and swallowed, so callers get no
     * failure signal.
     */
    public synchronized void save() {
        ObjectOutputStream oos = null;

        try {
            ByteArrayOutputStream buff = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(buff);
            oos.writeObject(this);
            oos.flush();
            byte[] out = buff.toByteArray();
            NetworkUtil.writeFile(new File(mContext.getFilesDir(), FILE_NAME), out);
        } catch (Exception e) {
            AppLog.e("lorlator-svc-xhalo", "SyncRecord save failed", e);
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                AppLog.e("lorlator-svc-xhalo", "close SyncRecord output stream failed", e);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[SyncRecord]");
        sb.append("myPhone:").append(myPhone).append(",");
        sb.append("lastSync:").append(lastSyncTime).append(",");
        // A null phoneSet is printed as size 0.
        sb.append("phoneSet size:").append(phoneSet == null ? 0 : phoneSet.size());
        return sb.toString();
    }
}
