/*
 * Receives a host lookup result for a domain and logs it. When the result code is 0 and at least
 * one address came back, it formats the first address and stores it under the domain in both
 * HttpFileTransfer host caches. Otherwise it only logs. asBinder returns null.
 */
package sg.bigo.drarimex.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.dialback.HostRsp;

final class HostLookupListenerImpl implements HostRsp {

    @Override
    public void onHostResponse(int seq, String domain, int res, List ipList) throws RemoteException {
    	LevelLogUtil.info("Async_http", "getHostFromServers response:" + seq + ",domain:" + domain + ",err:" + res + ",list:" + ipList);
        if(res == 0 && ipList != null && ipList.size() >= 1) {
            // Only the first entry is used, and it must be an Integer or the cast throws.
            String ip = HttpFileTransfer.formatIp((Integer) ipList.get(0));
            LevelLogUtil.error("Async_http", "getHostFromServers response got host:" + domain + "->" +  ip);
            HttpFileTransfer.hostCache.put(domain, ip);
            HttpFileTransfer.backupHostCache.put(domain, ip);
        } else {
        	LevelLogUtil.error("Async_http", "getHostFromServers response got nothing");
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

};
