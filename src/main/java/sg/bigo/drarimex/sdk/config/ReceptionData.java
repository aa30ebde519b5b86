/*
 * Holds reception state: which users are in reception, with their start time and interaction
 * count, plus a receptionist flag, a reward threshold and a group id. The state lives in memory
 * and is written only when save() is called, as an encrypted, Java-serialized copy in a file named
 * after the unsigned uid. setUid and loadDataFromFile read it back. Entries in the time map expire
 * a day after their start time, and this is checked lazily in isReceptionUser.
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
import java.util.HashMap;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class ReceptionData implements Serializable {
    private static final String FILE_NAME = "xhalo_reception.dat";
    /**
     * In seconds (one day); it is compared against epoch seconds in isReceptionUser.
     */
    private static final int RECEPTION_VALID_TIME = 86400;
    private transient Context mContext;
    private int mUid;
    /**
     * Maps uid to reception start in epoch seconds.
     */
    private HashMap<Integer, Integer> receptionTimeMap = new HashMap<Integer, Integer>();
    /**
     * Maps uid to interaction count; add, remove and expiry keep it in step with receptionTimeMap.
     */
    private HashMap<Integer, Integer> receptionCountMap = new HashMap<Integer, Integer>();
    /**
     * Set only by a successful load and not copied from the file, so a missing or unreadable file
     * lets loadDataFromFile try again.
     */
    public boolean loaded = false;
    public boolean isReceptionist = false;
    public int receptionRewardThreshold = 0;
    /** The reception group of a receptionist. */
    public long receptionGid = 0;

    public ReceptionData(Context context) {
        this.mContext = context;
    }

    public void setUid(int uid) {
        // A zero uid or the same uid is ignored; switching users clears memory first, so the old
        // user's entries don't mix with the new user's file.
        if (uid != 0 && this.mUid != uid) {
            clear();
            this.mUid = uid;
            load();
        }
    }

    private synchronized void load() {
        ObjectInputStream objectInputStream = null;
        try {
            // One file per user, named by the unsigned uid.
            String fileName = String.valueOf(this.mUid & 4294967295L) + "_" + FILE_NAME;
            byte[] bytes = NetworkUtil.readFile(new File(this.mContext.getFilesDir(), fileName));
            if (bytes == null) {
                return;
            }
            bytes = ProductListCallback.decrypt(this.mContext, bytes);
            // An undecryptable file is removed so it is not read again.
            if (bytes == null) {
                AppLog.warn("lorlator-svc-xhalo", "## sdk user data decrypt failed, remove.");
                this.mContext.deleteFile(fileName);
                return;
            }
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // If anything before this fails, loaded stays false.
            copy((ReceptionData) objectInputStream.readObject());
            this.loaded = true;
        } catch (Exception e) {
            AppLog.info("lorlator-svc-xhalo", "ReceptionData load failed", e);
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    AppLog.info("lorlator-svc-xhalo", "close ReceptionData input stream failed", e);
                }
            }
        }
    }

    public synchronized void save() {
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Writes the whole object including mUid and the public fields; mContext is transient
            // and skipped.
            objectOutputStream.writeObject(this);
            objectOutputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            bytes = ProductListCallback.encrypt(this.mContext, bytes);
            // If encryption fails, nothing is written and any earlier file stays.
            if (bytes == null) {
                AppLog.warn("lorlator-svc-xhalo", "## sdk user data encrypt failed.");
                return;
            }
            // This is the same name that load and delete use; a uid of -1 becomes
            // 4294967295_xhalo_reception.dat.
            NetworkUtil.writeFile(new File(this.mContext.getFilesDir(), String.valueOf(this.mUid &
                    4294967295L) + "_" + FILE_NAME), bytes);
        } catch (Exception e) {
            AppLog.info("lorlator-svc-xhalo", "ReceptionData save failed", e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    AppLog.info("lorlator-svc-xhalo", "close ReceptionData output stream failed", e);
                }
            }
        }
    }

    public synchronized void delete() {
        try {
            File file = new File(this.mContext.getFilesDir(), String.valueOf(this.mUid &
                    4294967295L) + "_" + FILE_NAME);
            // Only the file is removed; memory is cleared separately by clear(), as
            // clearReceptionData does.
            NetworkUtil.deleteFile(file);
        } catch (Exception e) {
            AppLog.info("lorlator-svc-xhalo", "ReceptionData delete failed", e);
        }
    }

    private void copy(ReceptionData receptionData) {
        // Clones the maps so this object doesn't share them with the deserialized copy; mUid keeps
        // the value set by setUid or loadDataFromFile.
        this.receptionTimeMap = (HashMap) receptionData.receptionTimeMap.clone();
        this.receptionCountMap = (HashMap) receptionData.receptionCountMap.clone();
        this.isReceptionist = receptionData.isReceptionist;
        this.receptionRewardThreshold = receptionData.receptionRewardThreshold;
        this.receptionGid = receptionData.receptionGid;
    }

    public synchronized void clear() {
        this.receptionTimeMap.clear();
        this.receptionCountMap.clear();
        this.isReceptionist = false;
        this.receptionRewardThreshold = 0;
        this.receptionGid = 0;
    }

    public void loadDataFromFile(int uid) {
        // Unlike setUid, this loads without clearing and only while nothing has been loaded yet.
        if (uid != 0 && !this.loaded) {
            this.mUid = uid;
            load();
        }
    }

    public synchronized boolean isReceptionUser(int uid) {
        boolean isReception = false;
        synchronized (this) {
            if (this.receptionTimeMap != null && this.receptionTimeMap.containsKey(Integer.valueOf
                    (uid))) {
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                // Example: with a start of 1000, a time of 87400 gives 86400 and the entry is
                // still valid; at 87401 it is dropped from both maps and false is returned, and
                // that removal stays in memory until save().
                if (nowSeconds - this.receptionTimeMap.get(Integer.valueOf(uid))
                        .intValue() > RECEPTION_VALID_TIME) {
                    this.receptionTimeMap.remove(Integer.valueOf(uid));
                    this.receptionCountMap.remove(Integer.valueOf(uid));
                } else {
                    isReception = true;
                }
            }
        }
        return isReception;
    }

    public synchronized void setReceptionInteractCount(int uid, int count) {
        if (this.receptionCountMap != null) {
            // Stores the count even for a uid that has no entry in receptionTimeMap.
            this.receptionCountMap.put(Integer.valueOf(uid), Integer.valueOf(count));
        }
    }

    public synchronized int getReceptionInteractCount(int uid) {
        int count = 0;
        synchronized (this) {
            if (this.receptionCountMap != null) {
                // Returns 0 when the uid has no count.
                Integer num = this.receptionCountMap.get(Integer.valueOf(uid));
                if (num != null) {
                    count = num.intValue();
                }
            }
        }
        return count;
    }

    public synchronized void addReceptionUser(int uid, int startTime) {
        if (this.receptionTimeMap != null) {
            // startTime is the reception start time in epoch seconds. Re-adding a user restarts the timer
            // and resets the interaction count to 0.
            this.receptionTimeMap.put(Integer.valueOf(uid), Integer.valueOf(startTime));
        }
        if (this.receptionCountMap != null) {
            this.receptionCountMap.put(Integer.valueOf(uid), Integer.valueOf(0));
        }
    }

    public synchronized void removeReceptionUser(int uid) {
        if (this.receptionTimeMap != null) {
            this.receptionTimeMap.remove(Integer.valueOf(uid));
        }
        if (this.receptionCountMap != null) {
            this.receptionCountMap.remove(Integer.valueOf(uid));
        }
    }

    public synchronized void clearReceptionData() {
        // Clears memory, then deletes the current uid's file.
        clear();
        delete();
    }
}
