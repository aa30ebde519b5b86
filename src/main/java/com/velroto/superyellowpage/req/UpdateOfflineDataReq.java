/*
 * Asks the package decoder API, created at construction, whether an offline data package update
 * exists, stores the returned PkgInfo and notifies observers with code 94. The code is sent
 * whatever checkPkgUpdate returns, null included, so observers must check getPkgInfo; only an
 * exception skips the notification.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.PkgDecoderApi;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.PkgInfo;

public class UpdateOfflineDataReq extends AsyncHttpRequest {

	private PkgInfo pkgInfo;// 数据包信息
	private PkgDecoderApi pkgDecoderApi;

	public UpdateOfflineDataReq(Context context) {
		this.context = context;
		pkgDecoderApi = VelrotoApiFactory.createFileDecoderApi(context);
	}

	@Override
	public void run() {
		try {
			// The local pkgInfo hides the field, which is filled only through setPkgInfo.
			PkgInfo pkgInfo = pkgDecoderApi.checkPkgUpdate(context);
			this.setPkgInfo(pkgInfo);
			this.notifyObserver(94, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PkgInfo getPkgInfo() {
		return pkgInfo;
	}

	public void setPkgInfo(PkgInfo pkgInfo) {
		this.pkgInfo = pkgInfo;
	}

}
