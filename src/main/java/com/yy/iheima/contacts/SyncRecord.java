/*
 * Keeps the user's phone number, a set of phone strings and the last sync time across runs by
 * Java-serializing the whole object into a file in the app's files directory. The constructor
 * loads any saved copy straight away, and save writes the current state back; clear only resets
 * memory until save is called. load and save are synchronized on the instance, and isValid reports
 * whether a usable record is held.
 */
package com.yy.iheima.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;

public class SyncRecord implements Serializable {

    /**
     * Bytes saved under a different value fail to deserialize; load logs that and keeps defaults.
     */
    private static final long serialVersionUID = 0x01L;

    public static final String FILE_NAME = "contacts3.dat";

    /**
     * Transient so it is not written into the file; a loaded copy has it null, which is why load
     * copies fields out of that copy instead of using it.
     */
    private transient Context mContext;

    public String myPhone; // my phone number

    public HashSet<String> phoneSet;

    public long lastSyncTime; // the last sync time

    public SyncRecord(Context context) {
        // Must be set before load, which needs it for the files directory.
        mContext = context;
        load();
    }

    public boolean isValid() {
        // Needs both a non-zero sync time and a non-empty phone; phoneSet may still be null.
        return lastSyncTime != 0 && !TextUtils.isEmpty(myPhone);
    }

    public void clear() {
        myPhone = null;
        phoneSet = null;
        lastSyncTime = 0L;
    }

    /**
     * Takes the phoneSet reference itself, so this record and the copy share one set.
     */
    private void copy(SyncRecord other) {
        myPhone = other.myPhone;
        phoneSet = other.phoneSet;
        lastSyncTime = other.lastSyncTime;
    }

    private synchronized void load() {
        ByteArrayInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            byte[] content = FileUtil2.readFile(new File(
                    mContext.getFilesDir(), FILE_NAME));
            // A null read is treated as no saved record and leaves every field at its default.
            if (content == null) {
                if (ois != null)
                    try {
                        ois.close();
                    } catch (IOException e) {
                        BaseLogger.error("lorlator-svc",
                                "close SyncRecord input stream failed", e);
                    }
                return;
            }

            fis = new ByteArrayInputStream(content);
            ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            // An object of another class is ignored, as are read failures, so a bad file leaves
            // defaults.
            if (obj != null && obj instanceof SyncRecord) {
                copy((SyncRecord) obj);
            }
        } catch (IOException e) {
            BaseLogger.warn("lorlator-svc", "SyncRecord not found when loading");
        } catch (java.lang.ClassNotFoundException e) {
            BaseLogger.warn("lorlator-svc", "SyncRecord class error when loading");
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    BaseLogger.error("lorlator-svc",
                            "close SyncRecord input stream failed", e);
                }
            }
        }
    }

    public synchronized void save() {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.flush();
            FileUtil2.writeFile(new File(
                    mContext.getFilesDir(), FILE_NAME), bos.toByteArray());
        } catch (Exception e) {
            BaseLogger.error("lorlator-svc", "SyncRecord save failed", e);
        } finally {
            if (oos != null)
                try {
                    oos.close();
                } catch (IOException e) {
                    BaseLogger.error("lorlator-svc",
                            "close SyncRecord output stream failed", e);
                }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[SyncRecord]")
                .append("myPhone:")
                .append(myPhone)
                .append(",lastSync:")
                .append(lastSyncTime)
                .append(",phoneSet size:")
                .append(phoneSet == null ? 0 : phoneSet.size());
        return sb.toString();
    }
}
