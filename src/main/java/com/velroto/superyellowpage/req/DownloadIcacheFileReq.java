/*
 * Downloads the icache.zip package named by an already known location into the icache directory.
 * It uses the same download type as the coordinate-based job but skips the server query. No event
 * is sent, and failures are only printed.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;
import android.util.Log;

import com.pelnerix.android.common.job.AsyncJob;
import com.velroto.superyellowpage.biz.offlinefile.DldType;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;
import com.velroto.superyellowpage.utils.Constant;

public class DownloadIcacheFileReq extends AsyncJob {

    private Context context;
    private VelrotoLocation location;

    private static final String TAG = DownloadIcacheFileReq.class.getSimpleName();

    public DownloadIcacheFileReq(Context context, VelrotoLocation location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void run () {
        String mIcacheDir = Constant.APP_SUB_DIRNAME + "icache";
        try {
            // Both coordinates must be strictly positive, so a location with latitude 0.0 or any
            // western longitude is skipped even when it has a package URL.
            if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0
                    && location.getPkgInfo() != null && location.getPkgInfo().getPkgUrl() != null
                    && location.getPkgInfo().getPkgUrl().length() > 0)
            {
                Log.e(TAG, "download");
                VelrotoApiFactory.createFileDecoderApi(context).
                        downloadFile(context, location.getPkgInfo(), mIcacheDir, "icache.zip", DldType.SmartCacheFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    };

}
