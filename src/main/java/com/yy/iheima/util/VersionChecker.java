/*
 * Asks the server for the newest app version and prompts the user to update. checkVersion sends
 * the installed version and channel through LbsOutlet with a VersionCheckCallback, which calls
 * handleVersion; that persists the answer in the CLIENT_VERSION_CHRECK preferences and picks one
 * of four dialogs by whether a full package is ready and whether the installed code is below the
 * minimum. The dialog field is shared: showDialog reuses it and the click listeners dismiss it.
 * checkForceUpgrade relies on state left by earlier results.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LbsOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.update.AppUpdateManager;
import com.yy.iheima.settings.update.CheckUpdateActivity;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

public class VersionChecker {
	private static final String TAG = VersionChecker.class.getSimpleName();

	/**
	 * Told the outcome of checkVersion: the server's version code on success, or a failure from
	 * any step, including an unbound service or a missing package entry.
	 */
	public static interface UpgradeListener {
		public void onCheckSucceeded(int versionCode);

		public void onCheckFailed();
	}

	UpgradeListener callback;
	Context context;
	/**
	 * Same object as context; the cast means the context passed in must be a BaseActivity, or
	 * construction throws ClassCastException.
	 */
	BaseActivity activity;
	/**
	 * Created on the first showDialog call and reused for every later prompt.
	 */
	CommonDialog dialog = null;
	/**
	 * Set only when the server reports a code above the installed one, so checkForceUpgrade can
	 * show that prompt again.
	 */
	private AppVersion latestVersion;

	/**
	 * whether user need to install the new version immediately
	 */
	private boolean forceUpgrade;
	/**
	 * Guards a one-time read of the minimum and installed codes; once true, MIN_VERSION_CODE
	 * values written later by handleVersion are not reread into minVersionCode.
	 */
	private boolean configLoaded = false;
	private int minVersionCode = -1;
	private int currentVersionCode = -1;

	public VersionChecker(Context context) {
		this.context = context;
		activity = (BaseActivity)context;
	}

	public void setCallback(UpgradeListener callback) {
		this.callback = callback;
	}

	public void checkVersion() {
		// Channel stays 0 when the service is not bound; the request is still sent.
		int channel = 0;
		if (ServiceStatus.isBound()) {
			// fetch channel info
			try {
				channel = ConfigOutlet.getChannel();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onCheckFailed();
				}
				return;
			}
		}
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onCheckFailed();
			}
			return;
		}
		try {
			// The request carries the installed code and name; the result arrives later on
			// VersionCheckCallback, not from this call.
			LbsOutlet.sendLbsRequest(channel, pi.versionCode, pi.versionName, new VersionCheckCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onCheckFailed();
			}
		}
	}

	public void checkForceUpgrade() {
		// A forced version remembered from an earlier result is handled again, which shows its
		// dialog unless one is already showing.
		if (forceUpgrade) {
			BaseLogger.info(TAG, "checkForceUpgrade->" + latestVersion);
			handleVersion(latestVersion);
		} else {
			if (!configLoaded) {
				SharedPreferences p = context.getSharedPreferences("CLIENT_VERSION_CHRECK",
						Context.MODE_PRIVATE);
				minVersionCode = p.getInt("MIN_VERSION_CODE", 0);
				currentVersionCode = AppConfig.getVersionCode(context);
				configLoaded = true;
			}
			// For example, installed 100 and stored minimum 120 opens CheckUpdateActivity; a
			// missing key reads as 0, so with no stored minimum nothing opens.
			if (currentVersionCode < minVersionCode) {
				BaseLogger.warn(TAG, "checkForceUpgrade cur:" + currentVersionCode + " min:"
						+ minVersionCode);
				Intent i = new Intent(context, CheckUpdateActivity.class);
				context.startActivity(i);
			}
		}
	}

	public long getLastSuccessTime() {
		SharedPreferences p = context.getSharedPreferences("CLIENT_VERSION_CHRECK",
				Context.MODE_PRIVATE);
		return p.getLong("LAST_SUCCESS_TIME", 0);
	}

	void handleVersion(AppVersion appVer) {
		if (appVer != null) {
			SharedPreferences p = context.getSharedPreferences("CLIENT_VERSION_CHRECK", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = p.edit();
			e.putInt("LATEST_VERSION_CODE_ON_SERVER", appVer.getVersionCode());
			e.putString("LATEST_VERSION_NAME_ON_SERVER", appVer.getVersionName());
			e.putInt("MIN_VERSION_CODE", appVer.getMiniVersionCode());
			e.putLong("LAST_SUCCESS_TIME", System.currentTimeMillis());
			// The minimum code is stored before any dialog, so checkForceUpgrade on a new
			// VersionChecker can compare against it.
			e.commit();
			String updateExplain = appVer.getExplain();
			if (updateExplain == null) {
				updateExplain = "";
			}
			int currentCode = AppConfig.getVersionCode(context);
			// For example, installed 100, server 110 and minimum 105 gives a forced prompt; with
			// minimum 90 the prompt offers "later". Installed 110 or above clears forceUpgrade.
			if (currentCode < appVer.getVersionCode()) {
				latestVersion = appVer;
				AppUpdateManager manager = AppUpdateManager.getInstance(context);
				// The install prompt needs both a true startUpdate result and a known APK path;
				// otherwise the download prompt is shown.
				if (manager.startUpdate(appVer, currentCode) && manager.getApkPath() != null) {
					/* if user has downloaded the full package, install */
					View.OnClickListener confrimUpdateListener = new UpdateConfirmClickListener(this, manager);
					if (currentCode < appVer.getMiniVersionCode()) {
						forceUpgrade = true;
						DialogInterface.OnKeyListener cancelListener = new ForceUpdateKeyListener(this);
						showDialog(R.string.str_dialog_title_tip,
								context.getString(R.string.last_install_unfinish),
								R.string.install_new_version, confrimUpdateListener, cancelListener);
					} else {
						showDialog(R.string.str_dialog_title_tip,
								context.getString(R.string.last_install_unfinish), R.string.ok, R.string.cancel,
								confrimUpdateListener);
					}
				} else {
					AppVersion.PatchInfo patchInfo = manager.getVerifiedPatchInfo(appVer, currentCode);
					if (patchInfo != null && !TextUtils.isEmpty(patchInfo.getSizeText())) {
						// The explanation is rendered with Html.fromHtml, so the size tip is
						// joined with a br tag rather than a newline.
						updateExplain += "<br> " + context.getString(R.string.patch_download_tip, patchInfo.getSizeText());
					}
					if (currentCode < appVer.getMiniVersionCode()) {
						forceUpgrade = true;
						View.OnClickListener updateNowClickListener = new DownloadClickListener(this, manager, appVer,
								patchInfo);
						DialogInterface.OnKeyListener updateNowBackListener = new PatchForceUpdateKeyListener(this);
						showDialog(R.string.new_version_detected, Html.fromHtml(updateExplain),
								R.string.update_now, updateNowClickListener, updateNowBackListener);
					} else {
						View.OnClickListener updateNowFinalListener = new UpdateLaterClickListener(this, manager, appVer,
								patchInfo, p);
						showDialog(R.string.new_version_detected, Html.fromHtml(updateExplain),
								R.string.update_now, R.string.update_later, updateNowFinalListener);
					}
				}
			} else {
				forceUpgrade = false;
			}
		}
	}

	/**
	 * Single-button form: no negative button, key events go to the given listener, and the dialog
	 * is marked non-cancelable, including on an outside touch.
	 */
	private void showDialog(int title_str, CharSequence msg, int but1_str,
			View.OnClickListener updateNowClickListener, DialogInterface.OnKeyListener updateNowBackListener) {
		if (dialog == null)
			dialog = new CommonDialog(context);
		// If a prompt is already showing, it is left as is and this call's text and listeners are
		// dropped.
		if (dialog.isShowing()) {
			// Dialog still exists.
		} else {
			if (title_str != 0) {
				dialog.setTitle(context.getText(title_str));
			}
			dialog.setMessage(msg);
			dialog.setContentGravity(Gravity.CENTER_VERTICAL);
			dialog.setPositiveButton(context.getString(but1_str), updateNowClickListener);
			dialog.setOnKeyListener(updateNowBackListener);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Two-button form: both buttons share one listener that branches on the view id; it sets no
	 * key listener and does not call setCancelable.
	 */
	private synchronized void showDialog(int title_str, CharSequence msg, int but1_str, int but2_str,
			View.OnClickListener but2_listener) {
		if (dialog == null)
			dialog = new CommonDialog(context);
		if (dialog.isShowing()) {
			// Dialog still exists.
		} else {
			if (title_str != 0) {
				dialog.setTitle(context.getText(title_str));
			}
			dialog.setMessage(msg);
			dialog.setContentGravity(Gravity.CENTER_VERTICAL);
			dialog.setPositiveButton(context.getString(but1_str), but2_listener);
			dialog.setNegativeButton(context.getString(but2_str), but2_listener);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
}
