package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

import java.util.List;

import com.yy.sdk.dialback.HostRsp;

/**
 * Answer of the server-side host lookup asked by {@link HttpHelper#requestHostFromServers}: the
 * first address of a successful answer is kept in the host caches for the next request to that
 * domain.
 */
final class HostLookupCallback implements HostRsp {

    @Override
    public void onHostResponse(int seq, String domain, int res, List ipList) throws RemoteException {
        BaseLogger.info("Async_http", "getHostFromServers response:" + seq + ",domain:" + domain + ",err:" + res + ",list:" + ipList);
        if (res == 0 && ipList != null && !ipList.isEmpty() && ipList.get(0) instanceof Integer) {
            String ip = HttpHelper.formatIp((Integer) ipList.get(0));
            HttpHelper.hostCache.put(domain, ip);
            HttpHelper.fallbackHostCache.put(domain, ip);
        } else {
            BaseLogger.error("Async_http", "getHostFromServers response got nothing");
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
