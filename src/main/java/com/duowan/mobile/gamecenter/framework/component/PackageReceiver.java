/*
 * Handles package broadcasts from the system; only the package-added case does any work. The
 * package name is taken from the intent data and looked up with GameDetailTagFinder. When a tag is
 * found, DownloadManager's singleton is told about the install, the install is reported with the
 * tag's game id, and the APK cached for the tag's apkUrl is deleted. Packages without a tag are
 * ignored.
 */
package com.duowan.mobile.gamecenter.framework.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.gamecenter.framework.store.GameDetailTagFinder;
import com.duowan.mobile.gamecenter.framework.down.DownloadManager;
import com.duowan.mobile.gamecenter.util.ApkCache;
import com.duowan.mobile.gamecenter.util.GameStatsReporter;
import com.duowan.mobile.gamecenter.util.URLConst;

import java.io.File;

public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data string has the form "package:<name>", so "package:com.example.game" becomes
			// "com.example.game".
			String packageName = intent.getDataString().replace("package:", ""); // 包名
			boolean update = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false); // 用此判断是安装还是更新
			if (!TextUtils.isEmpty(packageName)) {
				URLConst.GameDetailTag detailTag = GameDetailTagFinder.find(context, packageName);
				// A null tag means the package is not one this code tracks, so no notification,
				// report or deletion happens.
				if (detailTag != null) {
					DownloadManager.getInstance().onPackageInstalled(context, packageName);
					GameStatsReporter.reportInstall(detailTag.gameId);
					// 安装完成后删除已下载的安装包
					if (!TextUtils.isEmpty(detailTag.apkUrl)) {
						// Any exception from building the cache, resolving the path or deleting
						// the file is printed and swallowed, so the receiver still returns
						// normally.
						try {
							// The APK path is resolved from the tag's apkUrl under the
							// "GameCenter/apk" cache directory.
							ApkCache cache = new ApkCache(context, false, "GameCenter/apk");
							String apkPath = cache.getFilePath(detailTag.apkUrl);
							File apkFile = new File(apkPath);
							if (apkFile.exists()) {
								apkFile.delete();
								Log.d("PackageReceiver", "删除文件：" + apkFile.getAbsolutePath());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
		} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
		}
	}
}
