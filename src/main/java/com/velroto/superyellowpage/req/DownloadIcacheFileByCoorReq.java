/*
 * Asks the yellow page API for the location at the given coordinates. When the reply carries a
 * package with a non-empty URL, that package is downloaded as icache.zip into the icache directory
 * under the app's sub directory, using the smart cache download type. Nothing is reported to
 * observers, and failures are only printed.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;
import android.util.Log;

import com.pelnerix.android.common.job.AsyncJob;
import com.velroto.superyellowpage.biz.offlinefile.DldType;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;
import com.velroto.superyellowpage.utils.Constant;

public class DownloadIcacheFileByCoorReq extends AsyncJob {

    private Context context;
    private double lat;
    private double lng;

    private static final String TAG = DownloadIcacheFileByCoorReq.class.getSimpleName();

    /**
     * Longitude comes before latitude here and in the geo query, the reverse of the field order.
     */
    public DownloadIcacheFileByCoorReq(Context context, double lng, double lat) {
        this.context = context;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void run () {
        // The same directory and file name are used by DownloadIcacheFileReq, so both jobs write
        // the same cache file.
        String mIcacheDir = Constant.APP_SUB_DIRNAME + "icache";

        try {
            VelrotoLocation velrotoLocation = VelrotoApiFactory.createYellowPageApi(context).queryAddressByGeo(lng, lat, 0);// request online file for coordinate

            // if online icache file is to be update(download)
            if(velrotoLocation != null && velrotoLocation.getPkgInfo() != null && velrotoLocation.getPkgInfo().getPkgUrl() != null
                    && velrotoLocation.getPkgInfo().getPkgUrl().length() > 0) {
                Log.e(TAG, "download");

                VelrotoApiFactory.createFileDecoderApi(context).
                        downloadFile(context, velrotoLocation.getPkgInfo(), mIcacheDir, "icache.zip", DldType.SmartCacheFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    };

}
