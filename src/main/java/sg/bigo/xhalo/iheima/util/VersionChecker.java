/*
 * Checks the server for a newer app version and prompts the user to update. check() collects the
 * region code and the installed version, then asks either the remote service
 * (VersionRemoteCallback) or AppVersionChecker (VersionCallback), as DebugFlags.USE_LBS_CHECK
 * decides. Both callbacks call back into handleVersion and the listener. handleVersion stores the
 * server's version data in preferences and picks one of three dialogs, each shown through one
 * reused DialogButtonIds that its click listener dismisses. The instance must be built from a
 * BaseActivity, and a dialog already showing blocks any new one.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.update.UpdateManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.config.AppVersion;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class VersionChecker {

    private static final String TAG = VersionChecker.class.getSimpleName();

    public static interface VersionCheckListener {
        public void onCheckSucceeded(int version);
        public void onCheckFailed();
    }

    /**
     * The callback and click-listener classes in this package read these fields directly.
     */
    Context context;
    BaseActivity activity;
    VersionCheckListener listener;
    /**
     * Created on first use and reused for every prompt; the click listeners dismiss it through
     * this field.
     */
    DialogButtonIds dialog = null;

    public VersionChecker(Context ctx) {
        context = ctx;
        // The cast throws ClassCastException unless ctx is a BaseActivity; the callbacks use it to
        // skip their work once the activity is gone.
        activity = (BaseActivity)context;
    }

    public void setListener(VersionCheckListener listener) {
        this.listener = listener;
    }

    public void check() {
        // Stays 0 when the service is not bound; only a bound service that throws ends the check
        // early.
        int lbsCode = 0;
        if (YYGlobals.isBound()) {
            try {
                lbsCode = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onCheckFailed();
                }
                return;
            }
        }
        int clientCode = 0;
        String clientName = null;
        try {
            // Both values are sent to whichever backend is used; a missing package reports failure
            // and ends the check.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            clientCode = pInfo.versionCode;
            clientName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onCheckFailed();
            }
            return;
        }
        // Results arrive later on the chosen callback, not from this method.
        if (DebugFlags.USE_LBS_CHECK) {
            try {
                ServiceOutlets.sendRequest(lbsCode, clientCode, clientName, new VersionRemoteCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onCheckFailed();
                }
            }
        } else {
            AppVersionChecker.checkUpdate(clientCode, clientName, new VersionCallback(this));
        }
    }

    void handleVersion(AppVersion version) {
        if (version != null) {
            // recordCheckTime writes to this same preference file, and so does
            // PatchDownloadClickListener through the prefs passed to it.
            SharedPreferences prefs = context.getSharedPreferences("xhalo_CLIENT_VERSION_CHRECK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("LATEST_VERSION_CODE_ON_SERVER", version.getVersionCode());
            editor.putString("LATEST_VERSION_NAME_ON_SERVER", version.getVersionName());
            editor.putInt("LATEST_VERSION_MIN_CODE", version.getMiniVersionCode());
            editor.commit();
            String explain = version.getExplain();
            if (explain == null) {
                explain = "";
            }
            String enforcedExplain;
            int clientVersion = AppConfig.getVersionCode(context);
            // Nothing is shown, and no check time is recorded, unless the server's version code is
            // newer than the installed one.
            if (clientVersion < version.getVersionCode()) {
                // 满足升级条件
                recordCheckTime();
                UpdateManager updater = UpdateManager.getInstance(context);
                // A package file that is ready takes priority over any download prompt.
                if (updater.isPackageReady(version, clientVersion) && updater.getPackageFile() != null) {
                    //如果没有安装，说明上次安装失败了
                    View.OnClickListener installListener = new InstallUnfinishedClickListener(this, updater);
                    showConfirmDialog(null, context.getString(R.string.xhalo_last_install_unfinish), R.string.xhalo_ok, R.string.xhalo_cancel, installListener);
                } else {
                    final AppVersion.PatchInfo patchInfo = updater.getPatchInfo(version, clientVersion);
                    if (patchInfo != null) {
                        // The tip is appended with an HTML line break because the text is parsed
                        // later by Html.fromHtml.
                        if (!TextUtils.isEmpty(patchInfo.getPatchSizeText())) {
                            explain += ("<br> " + context.getString(R.string.xhalo_patch_download_tip, patchInfo.getPatchSizeText()));
                        }
                    }
                    // Example: installed 120, server 130 and minimum 125 give the mandatory
                    // single-button dialog; installed 126 gives the optional dialog with a later
                    // button.
                    if (clientVersion < version.getMiniVersionCode()) {
                        //必须升级
                        View.OnClickListener enforcedUpdateListener = new UpdateClickListener(this, updater, version, patchInfo);
                        DialogInterface.OnKeyListener enforcedCancelListener = new BlockBackKeyListener(this);
                        enforcedExplain = explain;
                        showUpdateDialog(context.getString(R.string.xhalo_new_version_detected) + "(" + version.getVersionName() + ")", Html.fromHtml(enforcedExplain),
                                R.string.xhalo_update_now, enforcedUpdateListener, enforcedCancelListener);
                    } else {
                        //可升级
                        View.OnClickListener plainUpdateListener = new PatchDownloadClickListener(this, updater, version, patchInfo, prefs);
                        showConfirmDialog(context.getString(R.string.xhalo_new_version_detected) + "(" + version.getVersionName() + ")", Html.fromHtml(explain),
                                R.string.xhalo_update_now, R.string.xhalo_update_later, plainUpdateListener);
                    }
                }
            }
        }
    }

    /**
     * 显示升级对话框(单个按钮)
     */
    private void showUpdateDialog(String title, CharSequence message, int positiveLabel, View.OnClickListener positiveListener, DialogInterface.OnKeyListener cancelListener) {
        // When the shared dialog is already showing, this prompt is dropped, not queued.
        if (dialog == null) {
            dialog = new DialogButtonIds(context);
        }
        if (dialog.isShowing()) {
            return;
        }
        // A null title leaves whatever title the reused dialog was given before.
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setMessageGravity(Gravity.CENTER_VERTICAL);
        String tmp = context.getString(positiveLabel);
        dialog.setPositiveButton(tmp, positiveListener);
        dialog.setOnKeyListener(cancelListener);
        dialog.setCanceledOnTouchOutside(false);
        // The mandatory prompt cannot be cancelled by back or by an outside touch, so it is closed
        // by the button's dismiss call.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * （两个按钮）
     */
    private synchronized void showConfirmDialog(String title, CharSequence message, int positiveLabel, int negativeLabel, View.OnClickListener listener) {
        if (dialog == null) {
            dialog = new DialogButtonIds(context);
        }
        if (dialog.isShowing()) {
            return;
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setMessageGravity(Gravity.CENTER_VERTICAL);
        String tmp = context.getString(positiveLabel);
        dialog.setPositiveButton(tmp, listener);
        // One listener serves both buttons and tells them apart by view id.
        dialog.setNegativeButton(context.getString(negativeLabel), listener);
        // This prompt stays cancelable, unlike the mandatory one.
        dialog.setCancelable(true);
        dialog.show();
    }

    private void recordCheckTime() {//记录检查更新时间
        SharedPreferences prefers = context.getSharedPreferences("xhalo_CLIENT_VERSION_CHRECK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefers.edit();
        long check_now = System.currentTimeMillis();
        // Recorded only when a newer version was found, before any dialog is shown.
        editor.putLong("LATEST_SUCCESS_CHECK_TIME", check_now);
        editor.commit();
    }
}
