package com.velroto.superyellowpage.biz.icache;

import android.content.Context;

import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;
import com.velroto.superyellowpage.req.DownloadIcacheFileByCoorReq;
import com.velroto.superyellowpage.req.DownloadIcacheFileReq;

/**
 * Runs the smart cache downloads on the download pool.
 */
public class IcacheBizImpl implements IcacheBiz {

    private final Context context;

    public IcacheBizImpl(Context context) {
        this.context = context;
    }

    @Override
    public void downloadIcacheFile(double lng, double lat) {
        // No listener, so the caller never learns how the download went. Longitude and latitude
        // keep their order as passed.
        ThreadManager.getInstance().getDownloadPool().execute(new DownloadIcacheFileByCoorReq(context, lng, lat));
    }

    @Override
    public void downloadIcacheFile(VelrotoLocation location) {
        ThreadManager.getInstance().getDownloadPool().execute(new DownloadIcacheFileReq(context, location));
    }
}
