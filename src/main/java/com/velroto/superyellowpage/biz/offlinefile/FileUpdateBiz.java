/*
 * Declares the two offline-package jobs, checking for an update and downloading one package, each
 * reporting through an AsyncJobListener.
 */
package com.velroto.superyellowpage.biz.offlinefile;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.velroto.superyellowpage.modelbean.PkgInfo;

public interface FileUpdateBiz {
	/**
	 * 检测离线包更新
	 * 
	 * @param listener
	 */
	void checkOfflineFileUpdate(AsyncJobListener listener);
	
	/**
	 * 下载离线数据包
	 * 
	 * @param info
	 */
	void downloadOfflineFile(AsyncJobListener listener, PkgInfo info);

}
