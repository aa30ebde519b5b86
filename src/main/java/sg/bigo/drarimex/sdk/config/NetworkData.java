/*
 * Keeps a cache of network addresses: default LBS addresses with their version, the last LBS
 * address that worked for each network name, resolved addresses for each network and host, and a
 * feedback operator value. The constructor restores these fields from an encrypted,
 * Java-serialized copy in the app's files directory. Each save method changes a field under the
 * object's monitor and then schedules the Runnable in mSaveTask with a 5 second debounce. A
 * separate in-memory queue of linkd addresses is guarded by its own list lock. putLinkdAddress
 * fills that queue and getLinkdAddress drains it one entry at a time.
 */
package sg.bigo.drarimex.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import sg.bigo.svcapi.network.LinkdAddress;
import sg.bigo.svcapi.network.NetworkDataSource;
import sg.bigo.drarimex.sdk.proto.IpInfo;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class NetworkData implements Serializable, NetworkDataSource {
    /**
     * Fixed at 1 so a stored copy stays readable; if it changes, readObject in load throws, the
     * exception is only logged, and every field keeps its default.
     */
    private static final long serialVersionUID = 1;
    private static final String TAG = "NetworkData";
    private static final int CONFIG_VERSION = 1;
    static final String FILE_NAME = "xhalo_network.dat";
    /**
     * Starts at 0 and is set to 1 by doUpgrade only when the loaded copy carried a version other
     * than 1.
     */
    private int mConfigVersion = 0;
    private short mDefaultLbsVersion;
    /**
     * Keys are IPv4 addresses packed into an int and values are ports; insertion order is kept, so
     * getDefaultLbsAddresses returns them in the order they were saved.
     */
    private LinkedHashMap<Integer, Short> mDefaultLbsAddresses;
    private int mLastFeedbackOperator;
    /**
     * Keyed by network name; it is cleared wholesale once it holds more than 31 entries.
     */
    private LinkedHashMap<String, InetSocketAddress> mLastSuccessLbsAddresses;
    /**
     * Maps network name to host to resolved addresses; the outer map is cleared when a 33rd
     * network name would be added.
     */
    private HashMap<String, HashMap<String, ArrayList<InetAddress>>> mResolvedLbsAddresses;
    /**
     * In this class it is only restored by copy, printed and nulled by delete.
     */
    private List<IpInfo> mLinkAddresses;
    /**
     * Transient, so it is never persisted; it is locked on the list itself rather than on this, so
     * linkd calls don't wait on the lock that guards the persisted fields.
     */
    private final transient ArrayList<LinkdAddress> mLinkdAddresses = new ArrayList();
    /**
     * The same Runnable instance is reused so that removeCallbacks in save() can cancel the run
     * already pending.
     */
    private transient Runnable mSaveTask = new AlbumUploadManager(this);
    /**
     * Holds the entry most recently handed out by getLinkdAddress; isUdpEnabled reads it.
     */
    private transient LinkdAddress mLastLinkdAddress = null;
    transient Context mContext;

    public NetworkData(Context context) {
        // The context must be set before load(), which uses it to find and possibly delete the
        // file.
        this.mContext = context;
        load();
    }

    @Override
    public synchronized short getDefaultLbsVersion() {
        return this.mDefaultLbsVersion;
    }

    @Override
    public synchronized ArrayList<InetSocketAddress> getDefaultLbsAddresses() {
        ArrayList list;
        // Returns null rather than an empty list when no defaults were ever saved.
        if (this.mDefaultLbsAddresses == null) {
            list = null;
        } else {
            list = new ArrayList();
            for (Map.Entry entry : this.mDefaultLbsAddresses.entrySet()) {
                int n = (Integer) entry.getKey();
                short s = (Short) entry.getValue();
                // Keys are IPv4 addresses packed into an int. Ports are stored as short, so the
                // value is masked back to its unsigned 16-bit port.
                String string = NetworkUtil.intToIp(n);
                list.add(new InetSocketAddress(string, s & 0xFFFF));
            }
        }
        return list;
    }

    @Override
    public synchronized void saveDefaultLbsAddress(short i, LinkedHashMap<Integer, Short> linkedHashMap) {
        // Only a positive version that differs from the current one is accepted, so sending the
        // same version again with other addresses is ignored; the map is stored by reference, not
        // copied.
        if (i > 0 && this.mDefaultLbsVersion != i && linkedHashMap != null) {
            this.mDefaultLbsVersion = i;
            this.mDefaultLbsAddresses = linkedHashMap;
            save();
        }
    }

    public synchronized int getLastFeedbackOperator() {
        return this.mLastFeedbackOperator;
    }

    public synchronized void saveFeedbackOperator(int operator) {
        // Schedules a save even when the value is unchanged.
        this.mLastFeedbackOperator = operator;
        save();
    }

    @Override
    public synchronized InetSocketAddress getLastSuccessLbsAddress(String networkName) {
        // Returns null for an empty name or when nothing has been saved for that name.
        return this.mLastSuccessLbsAddresses != null && !TextUtils.isEmpty(networkName) ?
                this.mLastSuccessLbsAddresses.get(networkName) : null;
    }

    @Override
    public synchronized void saveSuccessLbsAddress(String networkName, InetSocketAddress inetSocketAddress) {
        if (!TextUtils.isEmpty(networkName) && inetSocketAddress != null) {
            if (this.mLastSuccessLbsAddresses == null) {
                this.mLastSuccessLbsAddresses = new LinkedHashMap();
            }
            // With 32 entries stored, the next call clears the map before putting, leaving one
            // entry; this happens even when the name is already present.
            if (this.mLastSuccessLbsAddresses.size() > 31) {
                this.mLastSuccessLbsAddresses.clear();
            }
            this.mLastSuccessLbsAddresses.put(networkName, inetSocketAddress);
            save();
        }
    }

    @Override
    public synchronized ArrayList<InetAddress> getResolvedAddresses(String networkName, String host) {
        ArrayList<InetAddress> list = null;
        // Returns a fresh list so callers can change it without touching the cached one; returns
        // null when any key or level is missing.
        if (this.mResolvedLbsAddresses != null && !TextUtils.isEmpty(networkName) && !TextUtils.isEmpty
                (host)) {
            HashMap hashMap = this.mResolvedLbsAddresses.get(networkName);
            if (hashMap != null) {
                ArrayList list2 = (ArrayList) hashMap.get(host);
                if (list2 != null) {
                    list = new ArrayList();
                    list.addAll(list2);
                }
            }
        }
        return list;
    }

    @Override
    public synchronized void saveResolvedAddresses(String networkName, String host,
            ArrayList<InetAddress> addresses) {
        if (!TextUtils.isEmpty(networkName) && !TextUtils.isEmpty(host) && addresses != null) {
            if (this.mResolvedLbsAddresses == null) {
                this.mResolvedLbsAddresses = new HashMap();
            }
            HashMap hashMap = this.mResolvedLbsAddresses.get(networkName);
            if (hashMap == null) {
                hashMap = new HashMap();
                // Only adding a new network name can clear the map; more hosts under an existing
                // name just grow its inner map.
                if (this.mResolvedLbsAddresses.size() > 31) {
                    this.mResolvedLbsAddresses.clear();
                }
                this.mResolvedLbsAddresses.put(networkName, hashMap);
            }
            // The caller's list itself is stored and replaces any earlier list for that host.
            hashMap.put(host, addresses);
            save();
        }
    }

    @Override
    public boolean isLinkdAddressEmpty() {
        synchronized (this.mLinkdAddresses) {
            return this.mLinkdAddresses.size() == 0;
        }
    }

    @Override
    public void clearLinkdAddresses() {
        synchronized (this.mLinkdAddresses) {
            this.mLinkdAddresses.clear();
        }
    }

    @Override
    public void putLinkdAddress(List<InetSocketAddress> list, List<InetSocketAddress> list2) {
        synchronized (this.mLinkdAddresses) {
            // Replaces the whole queue, and both lists must be non-null. Example: list [A:80,
            // B:80] and list2 [A:90, C:90] give A the UDP address A:90 with backup C:90, while B
            // gets no UDP address and a random backup chosen from A:90 and C:90.
            this.mLinkdAddresses.clear();
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                InetSocketAddress inetSocketAddress = (InetSocketAddress) it.next();
                InetSocketAddress inetSocketAddress2 = null;
                InetSocketAddress inetSocketAddress3 = null;
                // Pair each address with the one of list2 on the same host, plus a random other one as backup.
                if (list2.size() > 0) {
                    Iterator it2 = list2.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            InetSocketAddress inetSocketAddress4 = (InetSocketAddress) it2.next();
                            if (inetSocketAddress4.getAddress().equals(inetSocketAddress.getAddress())) {
                                inetSocketAddress2 = inetSocketAddress4;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(list2);
                    if (inetSocketAddress2 != null) {
                        arrayList.remove(inetSocketAddress2);
                    }
                    if (arrayList.size() > 0) {
                        // A new Random seeded with the current time is made for each TCP address.
                        inetSocketAddress3 = (InetSocketAddress) arrayList.remove(new Random(System.currentTimeMillis()).nextInt(arrayList.size()));
                    }
                } else {
                    inetSocketAddress3 = null;
                }
                LinkdAddress linkdAddress = new LinkdAddress();
                linkdAddress.tcpAddress = inetSocketAddress;
                linkdAddress.udpAddress = inetSocketAddress2;
                linkdAddress.backupUdpAddress = inetSocketAddress3;
                this.mLinkdAddresses.add(linkdAddress);
                AppLog.info(TAG, "Get Linkd: " + linkdAddress);
            }
        }
    }

    public boolean isUdpEnabled() {
        // True only when the last handed-out entry has a UDP address matched by host; it is false
        // before the first getLinkdAddress call.
        return this.mLastLinkdAddress != null && this.mLastLinkdAddress.udpAddress != null;
    }

    @Override
    public LinkdAddress getLinkdAddress() {
        LinkdAddress linkdAddress = null;
        synchronized (this.mLinkdAddresses) {
            if (this.mLinkdAddresses.size() > 0) {
                // Entries are taken from the head, so they come out in putLinkdAddress order and
                // each is handed out once; the result is null when the queue is empty.
                this.mLastLinkdAddress = this.mLinkdAddresses.remove(0);
                linkdAddress = this.mLastLinkdAddress;
            }
        }
        return linkdAddress;
    }

    public synchronized void delete() {
        // Resets the persisted fields and removes the file; the linkd queue and any save already
        // scheduled are left untouched.
        this.mDefaultLbsVersion = 0;
        this.mDefaultLbsAddresses = null;
        this.mLastFeedbackOperator = 0;
        this.mLastSuccessLbsAddresses = null;
        this.mResolvedLbsAddresses = null;
        this.mLinkAddresses = null;
        this.mContext.deleteFile(FILE_NAME);
    }

    private void copy(NetworkData networkData) {
        // Takes each persisted field from the deserialized object; its transient fields were left
        // at default values by deserialization and are not used.
        this.mDefaultLbsVersion = networkData.mDefaultLbsVersion;
        this.mDefaultLbsAddresses = networkData.mDefaultLbsAddresses;
        this.mLastFeedbackOperator = networkData.mLastFeedbackOperator;
        this.mLastSuccessLbsAddresses = networkData.mLastSuccessLbsAddresses;
        this.mResolvedLbsAddresses = networkData.mResolvedLbsAddresses;
        this.mLinkAddresses = networkData.mLinkAddresses;
        doUpgrade(networkData.mConfigVersion);
    }

    private void doUpgrade(int storedVersion) {
        // A stored version other than 1 marks this instance with the current version.
        if (storedVersion != 1) {
            this.mConfigVersion = 1;
        }
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("NetworkData");
        sb.append(" mDefaultLbsVersion=").append(this.mDefaultLbsVersion);
        sb.append(", mDefaultLbsAddresses=").append(this.mDefaultLbsAddresses == null ? "null" :
                Integer.valueOf(this.mDefaultLbsAddresses.size()));
        if (this.mDefaultLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry entry : this.mDefaultLbsAddresses.entrySet()) {
                sb.append(NetworkUtil.intToIp((Integer) entry.getKey())).append(":").append(entry
                        .getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mLastFeedbackOperator=").append(this.mLastFeedbackOperator);
        sb.append(", mLastSuccessLbsAddresses=").append(this.mLastSuccessLbsAddresses == null ?
                "null" : Integer.valueOf(this.mLastSuccessLbsAddresses.size()));
        if (this.mLastSuccessLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry entry2 : this.mLastSuccessLbsAddresses.entrySet()) {
                sb.append((String) entry2.getKey()).append(":").append(entry2.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mResolvedLbsAddresses=").append(this.mResolvedLbsAddresses == null ?
                "null" : Integer.valueOf(this.mResolvedLbsAddresses.size()));
        if (this.mResolvedLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry entry3 : this.mResolvedLbsAddresses.entrySet()) {
                sb.append((String) entry3.getKey()).append(":");
                HashMap hashMap = (HashMap) entry3.getValue();
                if (hashMap != null) {
                    sb.append("[");
                    for (Map.Entry entry4 : (Iterable<Map.Entry>) hashMap.entrySet()) {
                        sb.append((String) entry4.getKey()).append(":");
                        ArrayList arrayList = (ArrayList) entry4.getValue();
                        if (arrayList != null) {
                            sb.append("[");
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                sb.append(((InetAddress) it.next()).getHostAddress()).append
                                        (";");
                            }
                            sb.append("]");
                        }
                    }
                    sb.append("]");
                }
            }
            sb.append("]");
        }
        sb.append(", mLinkAddresses=").append(this.mLinkAddresses == null ? "null" :
                Integer.valueOf(this.mLinkAddresses.size()));
        if (this.mLinkAddresses != null) {
            sb.append("[");
            for (IpInfo ipInfo : this.mLinkAddresses) {
                sb.append(ipInfo.toString()).append(";");
            }
            sb.append("]");
        }
        return sb.toString();
    }

    private synchronized void load() {
        ObjectInputStream objectInputStream = null;
        try {
            byte[] bytes = NetworkUtil.readFile(new File(this.mContext.getFilesDir(), FILE_NAME));
            // When readFile gives null, the object keeps its defaults.
            if (bytes == null) {
                return;
            }
            bytes = ProductListCallback.decrypt(this.mContext, bytes);
            // A file that fails to decrypt is deleted so later loads don't try it again.
            if (bytes == null) {
                AppLog.warn("lorlator-svc-xhalo", "## network data decrypt failed, remove.");
                this.mContext.deleteFile(FILE_NAME);
                return;
            }
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // Any failure here, such as a class mismatch, is logged and leaves the fields as they
            // were.
            copy((NetworkData) objectInputStream.readObject());
        } catch (Exception e) {
            AppLog.info("lorlator-svc-xhalo", "NetworkData load failed", e);
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    AppLog.info("lorlator-svc-xhalo", "close network data input stream failed", e);
                }
            }
        }
    }

    private void save() {
        // Cancelling before posting means a burst of changes leads to one run of mSaveTask, 5000
        // ms after the last change, on the handler from getOtherHandler().
        ThreadHandlers.getOtherHandler().removeCallbacks(this.mSaveTask);
        ThreadHandlers.getOtherHandler().postDelayed(this.mSaveTask, 5000);
    }
}
