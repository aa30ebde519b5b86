/*
 * Mutable holder of one call's parameters, filled in field by field by other code; toString gives
 * a one-line log summary. The constructor sets only the own uid. It starts msInfos and uidUsers as
 * empty collections, and leaves ipInfos, the backup IP list and both byte-array extras null. Every
 * other int field starts at 0.
 */
package sg.bigo.sdk.call.ip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;

public class CallSessionInfo {
    public byte[] callerExternInfo;
    public byte[] callerExtras;
    public int callType;
    public int decoderCfg;
    public String fromAccount;
    public List<IpInfo> ipInfos;
    public List<IpInfo> m8BackupIpList;
    public int direction;
    public int mediaFeatureMask;
    public List<PYYMediaServerInfo> msInfos;
    public int network;
    public int pingTimes;
    public int platform;
    public int port;
    public int reason;
    public int retryCount;
    public int sequence;
    public int sid;
    public int ssrcId;
    public int startTime;
    public int state;
    public int targetUid;
    public String toAccount;
    public int uid;
    public Vector<CallUidUser> uidUsers;

    public CallSessionInfo(int selfuid) {
        this.callerExtras = null;
        this.callerExternInfo = null;
        this.msInfos = new ArrayList();
        this.m8BackupIpList = null;
        this.uidUsers = new Vector();
        this.uid = selfuid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mUid:" + CallUtils.toUnsignedLong(this.uid));
        sb.append(" mTargetUid:" + CallUtils.toUnsignedLong(this.targetUid));
        sb.append(" mSid:" + this.sid);
        // msInfos is public and may be replaced with null, so the media-server part is written
        // only for a non-null, non-empty list.
        if (this.msInfos != null && this.msInfos.size() > 0) {
            sb.append(" msInfos size:" + this.msInfos.size() + " ");
            for (PYYMediaServerInfo cipherServerInfo : this.msInfos) {
                sb.append(cipherServerInfo.toString());
            }
        }
        sb.append(" mDecoderCfg:" + this.decoderCfg);
        sb.append(" network:" + this.network);
        sb.append(" mPlatform:" + this.platform);
        sb.append(" mFromAccount:" + this.fromAccount);
        sb.append(" mToAccount:" + this.toAccount);
        // The byte extras are decoded with the platform default charset; null prints as an empty
        // value rather than the word null.
        sb.append(" mCallerExtras:" + (this.callerExtras == null ? "" : new String(this.callerExtras)));
        sb.append(" mCallerExternInfo:" + (this.callerExternInfo == null ? "" : new String(this.callerExternInfo)));
        // Unlike msInfos, uidUsers is iterated without a null check, relying on the constructor's
        // empty Vector.
        Iterator it = this.uidUsers.iterator();
        while (it.hasNext()) {
            sb.append(" " + ((CallUidUser) it.next()).toString());
        }
        sb.append(" mMediaFeatureMask:" + this.mediaFeatureMask);
        return sb.toString();
    }
}
