package com.yy.iheima;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.AppUsageTracker;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.MessageDialogBuilder;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.sdk.v.NetworkStateListener;
import com.yy.yymeet.R;

import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the app's screens: ties each screen to the SDK service binding, keeps track of the app
 * being visible or in the foreground, shows the progress and alert dialogs and reacts to the
 * account being kicked off.
 */
public class BaseActivity extends FragmentActivity {
    static final String TAG = "yymeet-lifecycle";

    /** Sent by the client when the account was logged in elsewhere. */
    static final String ACTION_KICKOFF = "com.yy.yymeet.action.KICKOFF";

    /** Re-posted every five minutes while the app stays in the foreground. */
    static final Runnable foregroundCheckTask = new ForegroundCheckTask();

    /**
     * Weak references, so being in the list never keeps a screen's memory alive. Entries go in at
     * onCreate and out at onDestroy.
     */
    private static final List<WeakReference<BaseActivity>> liveActivities = new ArrayList<WeakReference<BaseActivity>>();
    /**
     * Both listener lists are guarded by the lock of visibilityListeners.
     */
    private static final List<AppVisibilityListener> visibilityListeners = new ArrayList<AppVisibilityListener>();
    private static final List<FloatWindowListener> floatWindowListeners = new ArrayList<FloatWindowListener>();
    /**
     * Changed only from lifecycle callbacks, which run on the main thread. When one screen opens
     * another, the new one starts before the old one stops, so the count does not pass through
     * zero and visibility does not flicker.
     */
    private static int startedCount = 0;
    private static int resumedCount = 0;

    /** Told when the first screen of the app shows or the last one hides. */
    public interface AppVisibilityListener {
        void onAppVisibilityChanged(boolean visible);
    }

    /** Told the same, as whether a floating window should now stand in for the app. */
    public interface FloatWindowListener {
        void onFloatWindowStateChanged(boolean inBackground);
    }

    /**
     * uiHandler, handler and mainHandler are one object, so clearing it in onDestroy clears posts
     * made through any of them.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Handler handler = uiHandler;
    public Handler mainHandler = uiHandler;

    /** Set once the kick-off broadcast was received; the screen acts on it in onKickOff. */
    protected boolean kickedOff = false;
    /** Lets a screen resume without asking the link to reconnect. */
    protected boolean skipReconnect = false;

    private boolean destroyed = false;
    private boolean running = false;
    private boolean yyCreated = false;
    private ProgressDialog progressDialog;
    /** Whether progressDialog is the one with a bar (showProgress(int, int, int)). */
    private boolean progressBarShown = false;
    private MessageDialogBuilder commonAlert;
    /** Whether the link was connected (state 2) at the last change this screen heard of. */
    private boolean linkConnected = false;

    /** Hears the link's state from the service and hands it to the screen's hooks on the UI thread. */
    private final NetworkStateListener connListener = new NetworkStateListener() {
        @Override
        public void onConnStatChanged(final int stat) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchConnStat(stat);
                }
            });
        }
    };

    private final ServiceStatus.VoipStateListener bindListener = new ServiceStatus.VoipStateListener() {
        @Override
        public void onLinkdStatus(boolean bound) {
            if (bound) {
                dispatchServiceBound();
            }
        }
    };

    private final BroadcastReceiver kickOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseLogger.warn(TAG, getClass().getSimpleName() + " kicked off");
            kickedOff = true;
            // A screen that is not in front only keeps the flag, and onResume acts on it when the
            // user comes back.
            if (running) {
                onKickOff();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (liveActivities) {
            liveActivities.add(new WeakReference<BaseActivity>(this));
        }
        // Unregistered in onDestroy, so the receiver lives exactly as long as the screen.
        registerReceiver(kickOffReceiver, new IntentFilter(ACTION_KICKOFF));
        ServiceStatus.addListener(bindListener);
        ServiceStatus.getLinkdConnManager().addConnListener(connListener);
        if (ServiceStatus.isBound()) {
            // Posted, so the subclass finishes its own onCreate before its service hooks run.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchServiceBound();
                }
            });
        } else {
            // When binding completes, bindListener calls dispatchServiceBound.
            ServiceStatus.bind(getApplicationContext());
        }
    }

    final void dispatchServiceBound() {
        // Late calls after finish or destroy are dropped, so the hooks never run on a dead screen.
        if (destroyed || isFinishing()) {
            return;
        }
        // yyCreated limits onYYCreate to once per screen, while onServiceBound runs on each bind.
        if (!yyCreated) {
            yyCreated = true;
            onYYCreate();
        }
        onServiceBound();
    }

    /**
     * Called once per screen, the first time the SDK service is found bound.
     */
    protected void onYYCreate() {
        BaseLogger.debug(TAG, getClass().getSimpleName() + "#onYYCreate");
    }

    /**
     * Called after onYYCreate, and again each time the SDK service is bound anew.
     */
    protected void onServiceBound() {
        BaseLogger.debug(TAG, getClass().getSimpleName() + "#onServiceBound");
    }

    final void dispatchConnStat(int stat) {
        if (destroyed) {
            return;
        }
        // Called for every state, even one equal to the last.
        onConnectionChanged();
        // onLoginStateChanged runs only when linkConnected changes. Since it starts false, a first
        // state other than 2 calls nothing.
        boolean connected = stat == 2;
        if (connected != linkConnected) {
            linkConnected = connected;
            onLoginStateChanged();
        }
        if (connected) {
            hideConnectionStatus();
        }
    }

    /**
     * Called on the UI thread each time the link to the server changes its state (disconnected,
     * connecting, connected); screens with a connection banner refresh it here.
     */
    public void onConnectionChanged() {
        BaseLogger.debug(TAG, getClass().getSimpleName() + "#onConnectionChanged");
    }

    /**
     * Called after onConnectionChanged when the account went online (the link connected) or
     * offline.
     */
    public void onLoginStateChanged() {
        BaseLogger.debug(TAG, getClass().getSimpleName() + "#onLoginStateChanged online:" + linkConnected);
    }

    /**
     * Called once the link is connected, so there is no connection state left to show; screens
     * that show one hide it here.
     */
    public void hideConnectionStatus() {
        BaseLogger.debug(TAG, getClass().getSimpleName() + "#hideConnectionStatus");
    }

    /**
     * Called when the account was kicked off while this screen runs, or when it resumes after
     * that. The stale dialogs go; screens that own the session override it.
     */
    protected void onKickOff() {
        // Both dialogs belong to the session that ended.
        hideProgress();
        hideCommonAlert();
    }

    /**
     * Hook for results that the screen handles after the common handling of onActivityResult.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.debug(TAG, getClass().getSimpleName() + " result " + requestCode + "," + resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
        if (startedCount == 1) {
            notifyVisibilityChanged(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The kick-off receiver reads running to decide whether to act at once or wait for the
        // next resume.
        running = true;
        resumedCount++;
        AppUsageTracker.getInstance().onResume();
        ThreadUtil.backgroundHandler().removeCallbacks(foregroundCheckTask);
        // Removing first keeps at most one check pending. Each resume restarts the 300000 ms (five
        // minute) wait.
        ThreadUtil.backgroundHandler().postDelayed(foregroundCheckTask, 300000L);
        HiidoSDK.getInstance().reportPage(UsagePrefs.eventAppId, getClass().getSimpleName());
        // The receiver only hears kick-offs sent while this screen is registered. The flag file
        // also catches one that came earlier, for example before this screen was created.
        if (!kickedOff && YYClient.hasKickFlagFile(this)) {
            kickedOff = true;
        }
        // kickedOff is never cleared here, so onKickOff runs again on every later resume of this
        // screen.
        if (kickedOff) {
            onKickOff();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        // Pairs with the increment in onResume. isForeground reads the count.
        resumedCount--;
        AppUsageTracker.getInstance().onPause();
        HiidoSDK.getInstance().reportPagePause(getClass().getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        if (startedCount == 0) {
            notifyVisibilityChanged(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before teardown, so a dispatch that still arrives from the service or the connection
        // listener returns early and leaves this dying screen alone.
        destroyed = true;
        hideProgress();
        hideCommonAlert();
        ServiceStatus.removeListener(bindListener);
        ServiceStatus.getLinkdConnManager().removeConnListener(connListener);
        unregisterReceiver(kickOffReceiver);
        // Drops the dispatchServiceBound posted in onCreate and anything else posted through the
        // three handler fields, which are all the same handler.
        uiHandler.removeCallbacksAndMessages(null);
        synchronized (liveActivities) {
            // Also prunes references whose screen was already collected, so stale entries do not
            // pile up.
            Iterator<WeakReference<BaseActivity>> it = liveActivities.iterator();
            while (it.hasNext()) {
                BaseActivity a = it.next().get();
                if (a == null || a == this) {
                    it.remove();
                }
            }
        }
        super.onDestroy();
    }

    // ---- app visibility ----

    private static void notifyVisibilityChanged(boolean visible) {
        BaseLogger.info(TAG, "app visible:" + visible);
        List<AppVisibilityListener> appListeners;
        List<FloatWindowListener> windowListeners;
        synchronized (visibilityListeners) {
            // Copied under the lock and called outside it, so a listener may add or remove itself
            // while it is being told.
            appListeners = new ArrayList<AppVisibilityListener>(visibilityListeners);
            windowListeners = new ArrayList<FloatWindowListener>(floatWindowListeners);
        }
        for (AppVisibilityListener l : appListeners) {
            l.onAppVisibilityChanged(visible);
        }
        for (FloatWindowListener l : windowListeners) {
            // The inverse of visible: true means the app just went to the background.
            l.onFloatWindowStateChanged(!visible);
        }
    }

    /** True while at least one of the app's screens is started. */
    public static boolean isAppVisible() {
        return startedCount > 0;
    }

    public static boolean isInBackground() {
        return !isAppVisible();
    }

    /** True while one of the app's screens is resumed, that is, in front of the user. */
    public static boolean isForeground() {
        return resumedCount > 0;
    }

    public static boolean isAppForeground() {
        return isForeground();
    }

    /** True once the user has signed up or logged in (running status 4). */
    public static boolean isLoggedIn() {
        return AppPreferences.getRunningStatus(MyApplication.getContext()) == 4;
    }

    public static void addAppVisibilityListener(AppVisibilityListener l) {
        synchronized (visibilityListeners) {
            if (!visibilityListeners.contains(l)) {
                visibilityListeners.add(l);
            }
        }
    }

    public static void removeAppVisibilityListener(AppVisibilityListener l) {
        synchronized (visibilityListeners) {
            visibilityListeners.remove(l);
        }
    }

    public static void addFloatWindowListener(FloatWindowListener l) {
        synchronized (visibilityListeners) {
            if (!floatWindowListeners.contains(l)) {
                floatWindowListeners.add(l);
            }
        }
    }

    public static void removeFloatWindowListener(FloatWindowListener l) {
        synchronized (visibilityListeners) {
            floatWindowListeners.remove(l);
        }
    }

    /**
     * Finishes every live screen of the app except those of the named class, for example all
     * screens of the log-in flow once the main tabs are open.
     */
    public static void finishOtherActivities(Activity keep, String keepClassName) {
        List<BaseActivity> toFinish = new ArrayList<BaseActivity>();
        synchronized (liveActivities) {
            for (WeakReference<BaseActivity> ref : liveActivities) {
                BaseActivity a = ref.get();
                // A screen is kept when it is the given instance or of the named class. A null
                // keep spares no instance.
                if (a != null && a != keep && !a.getClass().getName().equals(keepClassName)) {
                    toFinish.add(a);
                }
            }
        }
        // Finished outside the lock, so no screen code runs while the lock is held. A screen
        // already finishing is left alone.
        for (BaseActivity a : toFinish) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    // ---- state of this screen ----

    /** True between onResume and onPause. */
    public boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return isRunning();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /** True once the screen is finishing or destroyed, so a late callback must not touch it. */
    public boolean isFinishedOrFinishing() {
        return destroyed || isFinishing();
    }

    public boolean isFinished() {
        return isFinishedOrFinishing();
    }

    public boolean isFinishedOrDestroyed() {
        return isFinishedOrFinishing();
    }

    public boolean isActivityFinished() {
        return isFinishedOrFinishing();
    }

    public boolean isActivityInvalid() {
        return isFinishedOrFinishing();
    }

    public boolean isDestroyedOrFinishing() {
        return isFinishedOrFinishing();
    }

    /**
     * False, with a toast, when there is no network.
     */
    public boolean checkNetworkAvailable() {
        if (FileUtil2.isNetworkAvailable(this)) {
            return true;
        }
        Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
        return false;
    }

    public boolean checkNetwork() {
        return checkNetworkAvailable();
    }

    /**
     * Whether a request may be sent now: the network is there (else a toast says so) and the SDK
     * service is bound (else binding starts and the answer is false).
     */
    public boolean checkReady() {
        if (!checkNetworkAvailable()) {
            return false;
        }
        if (!ServiceStatus.isBound()) {
            // Binding is started so a later retry can go through, but this call still answers
            // false.
            ServiceStatus.bind(getApplicationContext());
            return false;
        }
        return true;
    }

    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    // ---- progress dialog ----

    /**
     * Shows a modal progress dialog with the given text; a second call only changes the text.
     */
    public void showProgress(int msgResId) {
        // A finishing or destroyed screen gets no dialog, and the call is dropped.
        if (isFinishedOrFinishing()) {
            return;
        }
        // A dialog with a bar is thrown away and a plain one is built. An existing plain dialog
        // only gets its text changed.
        if (progressDialog == null || progressBarShown) {
            hideProgress();
            progressDialog = new ProgressDialog(this);
            // Not cancelable: the back key does not close it, only hideProgress does.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getText(msgResId));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * A progress dialog with a bar, for uploads: the text, the total and the part done so far.
     * Called again while it shows, it moves the bar.
     */
    public void showProgress(int msgResId, int max, int progress) {
        if (isFinishedOrFinishing()) {
            return;
        }
        // The reverse of showProgress(int): a plain dialog is replaced by one with a bar.
        if (progressDialog == null || !progressBarShown) {
            hideProgress();
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressBarShown = true;
        }
        progressDialog.setMessage(getText(msgResId));
        // Set on every call, so the total may change while the bar shows.
        progressDialog.setMax(max);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // A ProgressDialog keeps a value set before it is shown without moving its bar.
        progressDialog.setProgress(progress);
    }

    public void showProgressDialog(int msgResId, int max, int progress) {
        showProgress(msgResId, max, progress);
    }

    public void updateProgress(int msgResId, int max, int progress) {
        showProgress(msgResId, max, progress);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // Reset even when there is no dialog, so the next showProgress starts from the plain
        // style.
        progressBarShown = false;
    }

    public void showProgressDialog(int msgResId) {
        showProgress(msgResId);
    }

    public void hideProgressDialog() {
        hideProgress();
    }

    public void showLoading(int msgResId) {
        showProgress(msgResId);
    }

    public void hideLoading() {
        hideProgress();
    }

    public void dismissLoading() {
        hideProgress();
    }

    public void dismissProgress() {
        hideProgress();
    }

    // ---- alert dialog ----

    /**
     * Shows the app's message dialog. A click on either button closes it and then goes to the
     * listener, which tells the buttons apart by their ids (R.id.btn_positive, R.id.btn_negative).
     * A title or negative text of 0 leaves that part out.
     */
    public void showCommonAlert(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            boolean cancelable, final View.OnClickListener listener) {
        if (isFinishedOrFinishing()) {
            return;
        }
        // Only one message dialog at a time: a new one closes the old one.
        hideCommonAlert();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the listener runs, so the listener may open a new alert without it
                // being closed right after.
                hideCommonAlert();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        MessageDialogBuilder builder = new MessageDialogBuilder(this);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setMessage(message);
        // A positive text of 0 falls back to R.string.ok, so there is always a positive button.
        builder.setPositiveButton(getText(positiveResId == 0 ? R.string.ok : positiveResId), click);
        if (negativeResId != 0) {
            builder.setNegativeButton(getText(negativeResId), click);
        }
        builder.setCancelable(cancelable);
        // Kept so that hideCommonAlert, onKickOff and onDestroy can close it later.
        commonAlert = builder;
        builder.show();
    }

    /**
     * The message dialog of showCommonAlert, also closed by a touch outside it when
     * cancelOnTouchOutside is set; dismissListener hears when it closes, however that happens.
     */
    public void showDialog(int titleResId, int msgResId, int positiveResId, int negativeResId, boolean cancelable,
            boolean cancelOnTouchOutside, View.OnClickListener listener,
            DialogInterface.OnDismissListener dismissListener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, negativeResId, cancelable, listener);
        if (commonAlert != null) {
            commonAlert.setCanceledOnTouchOutside(cancelOnTouchOutside);
            commonAlert.setOnDismissListener(dismissListener);
        }
    }

    /** Sets the listener told when the message dialog now showing closes. */
    public void setOnAlertDismissListener(DialogInterface.OnDismissListener listener) {
        if (commonAlert != null) {
            commonAlert.setOnDismissListener(listener);
        }
    }

    public void showCommonAlert(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, negativeResId, true, listener);
    }

    public void showCommonAlert(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, negativeResId, true, listener);
    }

    public void showCommonAlert(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), 0, 0, true, listener);
    }

    public void showCommonAlert(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, 0, 0, true, listener);
    }

    public void showAlert(int titleResId, int msgResId, int positiveResId, boolean cancelable,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, 0, cancelable, listener);
    }

    public void showAlert(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, negativeResId, listener);
    }

    public void showAlert(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void showAlertDialog(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, negativeResId, listener);
    }

    public void showAlertDialog(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void showConfirmDialog(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, negativeResId, listener);
    }

    public void showMessageDialog(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void hideCommonAlert() {
        if (commonAlert != null) {
            commonAlert.dismiss();
            commonAlert = null;
        }
    }

    public void hideAlertDialog() {
        hideCommonAlert();
    }

    public void hideAlert() {
        hideCommonAlert();
    }

    public void dismissAlert() {
        hideCommonAlert();
    }
}
