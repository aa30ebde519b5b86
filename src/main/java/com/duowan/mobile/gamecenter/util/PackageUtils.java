package com.duowan.mobile.gamecenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the game centre knows of installed packages: a list of the installed package names, read
 * once and again after refresh(), and whether a game carries the game centre's SDK.
 */
public class PackageUtils {
	/** Meta-data a game with the game centre's SDK declares in its manifest. */
	public static final String SDK_VERSION_META = "gamecenter_sdk_version";

	/**
	 * Package names on the device, or null until read. Every access to it is synchronized on the
	 * class.
	 */
	private static Set<String> installed = null;

	/** Forgets the installed list, so the next question reads it again. */
	public static synchronized void refresh() {
		// Call after a package is installed or removed; otherwise isInstalled keeps answering from
		// the old list.
		installed = null;
	}

	/** Whether the package is in the installed list. */
	public static synchronized boolean isInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		// Read once per refresh, so one getInstalledPackages call serves every later question.
		if (installed == null) {
			installed = new HashSet<String>();
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			if (packages != null) {
				for (PackageInfo info : packages) {
					installed.add(info.packageName);
				}
			}
		}
		return installed.contains(packageName);
	}

	/** Whether the installed package declares a version of the game centre's SDK. */
	public static boolean hasSdkVersion(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// Only the key's presence counts; its value is never read.
			return meta != null && meta.containsKey(SDK_VERSION_META);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
