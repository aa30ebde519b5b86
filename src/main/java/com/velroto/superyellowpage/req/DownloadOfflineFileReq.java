/*
 * Hands a package description to the file decoder API's downloadPkg on the job's thread. The job
 * sends no event and only prints an exception, so callers learn nothing of the outcome from it.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJob;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.PkgInfo;

public class DownloadOfflineFileReq extends AsyncJob{
    private Context context;
    private PkgInfo pkgInfo;
    public DownloadOfflineFileReq(Context context, PkgInfo pkgInfo){
        this.context = context;
        this.pkgInfo = pkgInfo;
    }

    @Override
    public void run() {

        try {
            VelrotoApiFactory.createFileDecoderApi(context).
                    downloadPkg(context,pkgInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
