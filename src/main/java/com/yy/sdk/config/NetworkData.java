/*
 * Keeps address caches for the network layer: default LBS servers, the last LBS server that worked
 * per country, DNS results per country and host, a feedback operator value and a list of IpInfo.
 * It persists these caches as an encrypted, Java-serialized file named FILE_NAME. The constructor
 * loads the file by deserializing a whole NetworkData and copying its persisted fields; each
 * mutating method then calls save, which debounces a write on the handler from
 * ThreadHandlers.getOtherHandler. Persisted caches are guarded by this object's monitor, while the
 * transient linkd address queue uses mLinkdAddresses as its own lock. convert is a standalone
 * helper that turns LBS server entries into socket addresses.
 */
package com.yy.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import sg.bigo.sdk.network.file.FileUtils;
import sg.bigo.sdk.network.lbs.LbsResult;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.network.INetworkData;
import sg.bigo.svcapi.network.LinkdAddress;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.svcapi.util.ThreadHandlers;

/**
 * Network data stored as binary.
 */
public class NetworkData implements Serializable, INetworkData {
    /**
     * Fixed so that a file written before a compatible field change still deserializes. After an
     * incompatible change, load fails, logs the error and keeps the defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * doUpgrade stamps this into mConfigVersion when the loaded file carries a different version.
     */
    private static final int CONFIG_VERSION = 1;
    private static final String TAG = "NetworkData";

    private static final String FILE_NAME = "network.dat";

    /**
     * Transient like the other runtime-only fields, so Java serialization leaves it out of the
     * file; it is needed to locate the file and to encrypt and decrypt it.
     */
    transient Context mContext;
    private int mConfigVersion = 0;

    private transient Runnable mSaveTask;

    // Cache
    private short mDefaultLbsVersion;
    /**
     * Keys are IPv4 addresses packed into an int, and values are ports stored as short, which
     * getDefaultLbsAddresses widens back to unsigned.
     */
    private LinkedHashMap<Integer, Short> mDefaultLbsAddresses;
    /**
     * Maps country to LBS address; saveSuccessLbsAddress caps it at 32 entries.
     */
    private LinkedHashMap<String, InetSocketAddress> mLastSuccessLbsAddresses;
    /**
     * Maps country, then DNS name, to the resolved addresses.
     */
    private HashMap<String, HashMap<String, ArrayList<InetAddress> >> mResolvedLbsAddresses;
    private int mLastFeedbackOperator;
    private List<IpInfo> mLinkAddresses;

    /**
     * Queue of linkd candidates consumed from the front. It also serves as the lock for the four
     * linkd methods, so they do not contend with the persisted caches.
     */
    private final transient ArrayList<LinkdAddress> mLinkdAddresses = new ArrayList<>();
    /**
     * The last entry handed out by getLinkdAddress, which isUdpEnabled reads.
     */
    private transient LinkdAddress mLastLinkdAddress = null;

    public NetworkData(Context context){
        mSaveTask = new NetworkSaveTask(this);
        mContext = context;
        load();
    }

    @Override
    public synchronized short getDefaultLbsVersion() {
        return mDefaultLbsVersion;
    }

    @Override
    public synchronized void saveDefaultLbsAddress(short lbsVersion, LinkedHashMap<Integer, Short> lbsSet) {
        // The set is replaced only when the version is positive and differs from the stored one,
        // so repeating a version does not rewrite the file. For example, with version 3 stored, a
        // call with 3 is ignored, while a call with 4 stores the given map by reference and
        // schedules a save.
        if (lbsVersion > 0 && mDefaultLbsVersion != lbsVersion
                && lbsSet != null) {
            mDefaultLbsVersion = lbsVersion;
            mDefaultLbsAddresses = lbsSet;
            save();
        }
    }

    @Override
    public synchronized ArrayList<InetSocketAddress> getDefaultLbsAddresses() {
        // Returns null rather than an empty list when no default set has been saved.
        ArrayList<InetSocketAddress> lbsAddresses = null;
        if (mDefaultLbsAddresses != null) {
            lbsAddresses = new ArrayList<>();
            String ip;
            Integer uip;
            Short port;
            for(Map.Entry<Integer, Short> pair : mDefaultLbsAddresses.entrySet()) {
                uip = pair.getKey();
                port = pair.getValue();
                // convert the int address to a dotted string to be passed to InetSocketAddress
                ip = DeviceInfoUtils.intToIp(uip);
                // Masking turns the signed short back into an unsigned port: a stored -25536
                // becomes 40000, while 8080 is unchanged.
                lbsAddresses.add(new InetSocketAddress(ip, port & 0xFFFF));
            }
        }
        return lbsAddresses;
    }

    @Override
    public void putLinkdAddress(List<InetSocketAddress> pub, List<InetSocketAddress> pri) {
        // Each public address becomes one LinkdAddress, in the order given, replacing whatever was
        // queued. The UDP address is the private entry whose IP equals the public one, and the
        // backup is picked at random from the remaining private entries. The pick is removed only
        // from a temporary copy, so the same backup can recur across entries.
        synchronized (mLinkdAddresses) {
            mLinkdAddresses.clear();
            for (InetSocketAddress p : pub) {
                InetSocketAddress matchedPri = null;
                InetSocketAddress bpri = null;
                if (pri.size() > 0) {                // find the matching one, then pick one of the others as backup.
                    for (InetSocketAddress iter : pri) {
                        if (iter.getAddress().equals(p.getAddress())) {
                            matchedPri = iter;
                            break;
                        }
                    }
                    // Example: pub [A:1] with pri [A:2, B:3, C:4] gives udp A:2 and backup B:3 or
                    // C:4. pub [D:1] with the same pri gives no udp and a random backup from all
                    // three. An empty pri leaves both null.
                    ArrayList<InetSocketAddress> tmpArrayList = new ArrayList<InetSocketAddress>();
                    tmpArrayList.addAll(pri);
                    if (matchedPri != null) {
                        tmpArrayList.remove(matchedPri);
                    }
                    int bpriSize = tmpArrayList.size();
                    if (bpriSize > 0) {
                        int idx = new Random(System.currentTimeMillis()).nextInt(bpriSize);
                        bpri = tmpArrayList.remove(idx);
                    } else {
                        bpri = null;
                    }
                }

                LinkdAddress linkdAddress =
                        new LinkdAddress();
                linkdAddress.tcpAddress = p;
                linkdAddress.udpAddress = matchedPri;
                linkdAddress.backupUdpAddress = bpri;
                mLinkdAddresses.add(linkdAddress);
                SvcLog.debug(TAG, "Get Linkd: " + linkdAddress);
            }
        }
    }

    @Override
    public LinkdAddress getLinkdAddress() {
        synchronized (mLinkdAddresses) {
            LinkdAddress linkAddress = null;
            if(mLinkdAddresses.size() > 0) {
                // Pops the head and remembers it as the last address. When the queue is empty, the
                // method returns null and leaves mLastLinkdAddress as it was.
                mLastLinkdAddress = mLinkdAddresses.remove(0);
                linkAddress = mLastLinkdAddress;
            }
            return linkAddress;
        }
    }

    @Override
    public boolean isLinkdAddressEmpty() {
        synchronized (mLinkdAddresses) {
            return mLinkdAddresses.size() == 0;
        }
    }

    @Override
    public void clearLinkdAddresses() {
        synchronized (mLinkdAddresses) {
            mLinkdAddresses.clear();
        }
    }

    @Override
    public synchronized InetSocketAddress getLastSuccessLbsAddress(String country) {
        InetSocketAddress result = null;
        if (mLastSuccessLbsAddresses != null && !TextUtils.isEmpty(country)) {
            result = mLastSuccessLbsAddresses.get(country);
        }
        return result;
    }

    @Override
    public synchronized void saveSuccessLbsAddress(String country, InetSocketAddress lbsAddress) {
        if (!TextUtils.isEmpty(country) && lbsAddress != null) {
            if (mLastSuccessLbsAddresses == null) {
                mLastSuccessLbsAddresses = new LinkedHashMap<>();
            }
            // Once 32 or more countries are stored, the whole map is emptied before the put, even
            // if this country was already present, so it never exceeds 32 entries. Adding a 33rd
            // country, for example, leaves a map of one.
            if (mLastSuccessLbsAddresses.size() > 31) {
                mLastSuccessLbsAddresses.clear();
            }
            mLastSuccessLbsAddresses.put(country, lbsAddress);
            save();
        }
    }

    @Override
    public synchronized ArrayList<InetAddress> getResolvedAddresses(String country, String dns) {
        ArrayList<InetAddress> address = null;
        if (mResolvedLbsAddresses != null && !TextUtils.isEmpty(country) && !TextUtils.isEmpty(dns)) {
            HashMap<String, ArrayList<InetAddress>> hash = mResolvedLbsAddresses.get(country);
            if (hash != null) {
                ArrayList<InetAddress> tmpList = hash.get(dns);
                if (tmpList != null) {
                    // Returns a copy, so callers can change the list without altering the cache;
                    // null means nothing is cached for that country and name.
                    address = new ArrayList<>();
                    address.addAll(tmpList);
                }
            }
        }
        return address;
    }

    @Override
    public synchronized void saveResolvedAddresses(String country, String dns, ArrayList<InetAddress> addresses) {
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(dns) && addresses != null) {
            if (mResolvedLbsAddresses == null) {
                mResolvedLbsAddresses = new HashMap<>();
            }
            HashMap<String, ArrayList<InetAddress>> hash = mResolvedLbsAddresses.get(country);
            if (hash == null) {
                hash = new HashMap<>();
                // The country map is emptied only when a new country arrives while more than 31
                // are held. The per-country DNS maps have no such limit, and the list is stored as
                // passed.
                if (mResolvedLbsAddresses.size() > 31) {
                    mResolvedLbsAddresses.clear();
                }
                mResolvedLbsAddresses.put(country, hash);
            }
            hash.put(dns, addresses);
            save();
        }
    }

    public synchronized int getLastFeedbackOperator() {
        return mLastFeedbackOperator;
    }

    public synchronized void saveFeedbackOperator(int operator){
        // A save is scheduled on every call, even when the value is unchanged.
        mLastFeedbackOperator = operator;
        save();
    }

    public boolean isUdpEnabled() {
        // True only when the last address taken from the queue had a matching private UDP address.
        return mLastLinkdAddress != null && mLastLinkdAddress.udpAddress != null;
    }

    /**
     * Resets the persisted caches and removes the file; the linkd queue and mConfigVersion are
     * left alone.
     */
    public synchronized void delete() {
        SvcLog.info(TAG, "clear network data");
        mDefaultLbsVersion = 0;
        mDefaultLbsAddresses = null;
        mLastFeedbackOperator = 0;
        mLastSuccessLbsAddresses = null;
        mResolvedLbsAddresses = null;
        mLinkAddresses = null;
        DeviceInfoUtils.deleteFile(FileUtils.getFile(mContext, FILE_NAME));
    }

    /**
     * Takes only persisted fields because the other instance comes from deserialization, where
     * transient fields such as mContext, mSaveTask and the final linkd list are not restored.
     */
    private void copy(NetworkData another) {
        mDefaultLbsVersion = another.mDefaultLbsVersion;
        mDefaultLbsAddresses = another.mDefaultLbsAddresses;
        mLastFeedbackOperator = another.mLastFeedbackOperator;
        mLastSuccessLbsAddresses = another.mLastSuccessLbsAddresses;
        mResolvedLbsAddresses = another.mResolvedLbsAddresses;
        mLinkAddresses = another.mLinkAddresses;
        doUpgrade(another.mConfigVersion);
    }

    private void doUpgrade(int srcConfigVersion) {
        if (srcConfigVersion != CONFIG_VERSION) {
            mConfigVersion = CONFIG_VERSION;
        }
    }

    @Override
    public synchronized String toString(){
        StringBuilder sb = new StringBuilder();
        String ip;
        sb.append("NetworkData ");
        sb.append("mDefaultLbsVersion=").append(mDefaultLbsVersion);
        sb.append(", mDefaultLbsAddresses=");
        if (mDefaultLbsAddresses == null) {
            sb.append("null");
        } else {
            sb.append(mDefaultLbsAddresses.size());
            sb.append("[");
            for(Map.Entry<Integer, Short> pair : mDefaultLbsAddresses.entrySet()) {
                ip = DeviceInfoUtils.intToIp(pair.getKey());
                // Ports are appended as the stored short, so a port above 32767 prints as a
                // negative number here, whereas getDefaultLbsAddresses masks it.
                sb.append(ip).append(":").append(pair.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mLastFeedbackOperator=").append(mLastFeedbackOperator);
        sb.append(", mLastSuccessLbsAddresses=");
        if (mLastSuccessLbsAddresses == null) {
            sb.append("null");
        } else {
            sb.append(mLastSuccessLbsAddresses.size());
            sb.append("[");
            for(Map.Entry<String, InetSocketAddress> pair : mLastSuccessLbsAddresses.entrySet()) {
                sb.append(pair.getKey()).append(":")
                        .append(pair.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mResolvedLbsAddresses=");
        if (mResolvedLbsAddresses == null) {
            sb.append("null");
        } else {
            sb.append(mResolvedLbsAddresses.size());
            sb.append("[");
            for (Map.Entry<String, HashMap<String, ArrayList<InetAddress>>> entry : mResolvedLbsAddresses.entrySet()) {
                sb.append(entry.getKey()).append(":");
                HashMap<String, ArrayList<InetAddress>> hash = entry.getValue();
                if (hash != null) {
                    sb.append("[");
                    for (Map.Entry<String, ArrayList<InetAddress>> entry_s : hash.entrySet()) {
                        sb.append(entry_s.getKey()).append(":");
                        ArrayList<InetAddress> address = entry_s.getValue();
                        if (address != null) {
                            sb.append("[");
                            for (InetAddress pair : address) {
                                sb.append(pair.getHostAddress()).append(";");
                            }
                            sb.append("]");
                        }
                    }
                    sb.append("]");
                }
            }
            sb.append("]");
        }
        sb.append(", mLinkAddresses=");
        if (mLinkAddresses == null) {
            sb.append("null");
        } else {
            sb.append(mLinkAddresses.size());
            sb.append("[");
            for (IpInfo ip_info : mLinkAddresses) {
                sb.append(ip_info.toString()).append(";");
            }
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Writes the persisted fields, encrypted like load reads them; NetworkSaveTask runs it after
     * the debounce delay.
     */
    synchronized void saveToFile() {
        ObjectOutputStream dataOutput = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            dataOutput = new ObjectOutputStream(bytes);
            // Serializes every non-transient field, including mConfigVersion. Holding the monitor
            // keeps the fields from changing during the write.
            dataOutput.writeObject(this);
            dataOutput.flush();
            byte[] encrypted = CryptoUtil.encrypt(mContext, bytes.toByteArray());
            // If encryption fails, nothing is written and the previous file stays on disk.
            if (encrypted == null) {
                SvcLog.warn(TAG, "network data encrypt failed");
                return;
            }
            DeviceInfoUtils.writeFile(FileUtils.getFile(mContext, FILE_NAME), encrypted);
        } catch (Exception e) {
            SvcLog.error(TAG, "NetworkData save failed", e);
        } finally {
            if (dataOutput != null) {
                try {
                    dataOutput.close();
                } catch (IOException e) {
                    SvcLog.error(TAG, "close network data output stream failed", e);
                }
            }
        }
    }

    private synchronized void load() {
        ObjectInputStream dataInput = null;

        try {
            File file = FileUtils.getFile(mContext, FILE_NAME);
            byte[] data = DeviceInfoUtils.readFile(file);

            // With no file, the fields keep their defaults.
            if (data == null) {
                SvcLog.info(TAG, "network data file not exist");
                return;
            }

            byte[] decrypted = CryptoUtil.decrypt(mContext, data);

            if (decrypted == null) {
                SvcLog.warn(TAG, "network data decrypt failed length=" + data.length);

                // delete the data file that cannot be decrypted
                file.delete();
                return;
            }

            dataInput = new ObjectInputStream(new ByteArrayInputStream(decrypted));

            // A ClassCastException or any failed read falls to the catch below and leaves the
            // defaults in place. In that case the file is kept, unlike the decrypt failure above.
            NetworkData other = (NetworkData) dataInput.readObject();
            copy(other);
        } catch (Exception e) {
            SvcLog.error(TAG, "NetworkData load failed", e);
        } finally {
            if (dataInput != null) {
                try {
                    dataInput.close();
                } catch (IOException e) {
                    SvcLog.error(TAG, "close network data input stream failed", e);
                }
            }
        }
    }

    private void save() {
        // Removing the pending task before reposting debounces writes. Calls at 0, 2 and 4
        // seconds, for example, produce a single write about 5 seconds after the last, near 9
        // seconds.
        ThreadHandlers.getOtherHandler()
                .removeCallbacks(mSaveTask);
        ThreadHandlers.getOtherHandler()
                .postDelayed(mSaveTask, 5000);
    }

    /**
     * Spreads LBS servers across ports: each server takes its first port not yet used by an
     * earlier server in this call. Once all of a server's ports have been used, the tried list is
     * reset and that server's first port is taken. For example, three servers each listing [80,
     * 443] get 80, then 443, then 80 again.
     */
    public static ArrayList<InetSocketAddress> convert(List<LbsResult.ServerInfo> serverAddresses) {
        ArrayList<InetSocketAddress> addresses = new ArrayList<>();
        ArrayList<Short> portTried = new ArrayList<>();
        for (LbsResult.ServerInfo info : serverAddresses) {
            short port = 0;
            // Entries with no host or no ports are skipped entirely and do not touch the tried
            // list.
            if (info.host == null || info.ports == null) {
                continue;
            }
            for (Short tp : info.ports) {
                if (!portTried.contains(tp)) {
                    port = tp;
                    portTried.add(tp);
                    break;
                }
            }
            if (port == 0) {
                portTried.clear();
                if (info.ports.size() > 0) {
                    port = info.ports.get(0);
                    portTried.add(port);
                }
            }
            // An empty port list reaches this point with port 0, after emptying the tried list
            // above, and falls back to 80.
            if (port == 0) {
                port = 80;
            }
            InetAddress address = null;
            try {
                // getByName may block on a DNS lookup for a hostname. A host that cannot be
                // resolved is logged and left out, so the result can be shorter than the input.
                address = InetAddress.getByName(info.host);
            } catch (UnknownHostException e) {
                SvcLog.error("NetworkData", "get InetAddress by name failed", e);
            }
            if (address != null) {
                addresses.add(new InetSocketAddress(address, port & 0xFFFF));
            }
        }
        return addresses;
    }
}
