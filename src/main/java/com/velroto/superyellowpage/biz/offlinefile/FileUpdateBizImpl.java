/*
 * Runs the offline-package update check and the package download as jobs on ThreadManager's long
 * pool, and neither method waits for its job. The caller's listener is attached to each request
 * before the request is submitted, so it is already registered when the job starts.
 */
package com.velroto.superyellowpage.biz.offlinefile;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.modelbean.PkgInfo;
import com.velroto.superyellowpage.req.DownloadOfflineFileReq;
import com.velroto.superyellowpage.req.UpdateOfflineDataReq;

public class FileUpdateBizImpl implements FileUpdateBiz{

	private Context context;
	
	public FileUpdateBizImpl(Context context){
		this.context = context;
	}
	
	@Override
	public void checkOfflineFileUpdate(AsyncJobListener listener) {
        UpdateOfflineDataReq request = new UpdateOfflineDataReq(context);
        request.addListener(listener);
		ThreadManager.getInstance().getLongPool().execute(request);
	}

	@Override
	public void downloadOfflineFile(AsyncJobListener listener, PkgInfo info) {
        // The context and package info go to the request, which carries out the download.
        DownloadOfflineFileReq request = new DownloadOfflineFileReq(context, info);
        request.addListener(listener);
		ThreadManager.getInstance().getLongPool().execute(request);
	}

}
