package com.duowan.mobile.gamecenter.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.duowan.common.util.ScreenUtil;

import java.util.List;
import java.util.Locale;

/**
 * Helpers of the game centre's screens.
 */
public class GameUtils {
	/** Folder of the game centre's downloaded packages, below the app's external files. */
	public static final String APK_FOLDER = "GameCenter/apk";

	/**
	 * Whether an active network is connected; false for a null context or when the connectivity
	 * service is missing.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether the package is installed on the device. */
	public static boolean isInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the installed game; returns false when it has no launcher screen. */
	public static boolean launchApp(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		// Null when the package is missing or declares no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// NEW_TASK lets a context that is not an activity start the game.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * Text from the server made fit to show: HTML line breaks become new lines, other tags and
	 * non-breaking spaces are dropped, the ends trimmed; null gives "".
	 */
	public static String formatText(String text) {
		// The literal text "null" counts as no text.
		if (text == null || "null".equals(text)) {
			return "";
		}
		// Line-break tags become newlines before the general tag strip, which would otherwise drop
		// them.
		String result = text.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ").replace("\r\n", "\n");
		return result.trim();
	}

	/** Size in bytes for display: e.g. 512 gives "512B", 2048 "2.0K", 5767168 "5.5M". */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fK", size / 1024f);
		}
		if (size < 1024L * 1024 * 1024) {
			// Float division keeps one decimal: 5767168 / 1048576 = 5.5, shown as "5.5M".
			return String.format(Locale.US, "%.1fM", size / (1024f * 1024f));
		}
		return String.format(Locale.US, "%.1fG", size / (1024f * 1024f * 1024f));
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return ScreenUtil.getScreenWidth(context);
	}

	/** Screen width in density-independent pixels. */
	public static int getScreenDpWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Truncated: 1080 px at density 3.0 gives 360, and at 2.625 gives 411.
		return (int) (metrics.widthPixels / metrics.density);
	}

	/** Position of the game with the id in the list, or -1. */
	public static int indexOfGame(List<URLConst.GameDetailTag> tags, String gameId) {
		if (tags == null || gameId == null) {
			return -1;
		}
		for (int i = 0; i < tags.size(); i++) {
			// gameId is the receiver, so a tag with a null id is skipped rather than causing an
			// exception.
			if (gameId.equals(tags.get(i).gameId)) {
				return i;
			}
		}
		return -1;
	}

	/** Position of the game with the package name in the list, or -1. */
	public static int indexOfPackage(List<URLConst.GameDetailTag> tags, String packageName) {
		if (tags == null || packageName == null) {
			return -1;
		}
		for (int i = 0; i < tags.size(); i++) {
			if (packageName.equals(tags.get(i).packageName)) {
				return i;
			}
		}
		return -1;
	}

	/** Bytes of the package from apkUrl downloaded so far (its full size once complete). */
	public static long getDownloadedSize(Context context, String apkUrl) {
		if (context == null || apkUrl == null) {
			return 0;
		}
		return new ApkCache(context, false, APK_FOLDER).getDownloadedSize(apkUrl);
	}
}
