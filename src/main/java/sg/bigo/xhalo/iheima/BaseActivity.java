package sg.bigo.xhalo.iheima;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.client.YYClient;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * Base of the module's screens: ties each screen to the module's service binding (onYYCreate once,
 * then onServiceBound on every binding), counts the screens in front, shows the progress and
 * message dialogs, reacts to the account being kicked off and closes when the module logs out.
 */
public class BaseActivity extends FragmentActivity implements YYGlobals.BindStateListener {
    static final String TAG = "xhalo-lifecycle";

    /** Sent by the service when the account was signed in elsewhere. */
    public static final String ACTION_KICKOFF = "sg.bigo.xhalo.weihui.action.KICKOFF";
    /** Sent when the module logs out: every screen of the module closes. */
    public static final String ACTION_CLOSE = "sg.bigo.xhalo.CLOSE_ACTION";

    /**
     * The references are weak so this list never keeps a destroyed screen alive. Cleared entries
     * are pruned in onDestroy.
     */
    private static final List<WeakReference<Activity>> liveActivities = new ArrayList<WeakReference<Activity>>();
    private static final List<ApplicationVisibleListener> visibleListeners = new ArrayList<ApplicationVisibleListener>();
    /**
     * These counts are shared by all the module's screens. They change only in lifecycle
     * callbacks, which run on the main thread, so they take no lock.
     */
    private static int resumedCount = 0;
    private static int startedCount = 0;

    /** Told when the first screen of the module shows or the last one hides. */
    public interface ApplicationVisibleListener {
        void onApplicationVisibleChange(boolean visible);
    }

    /**
     * All three names refer to one main-thread handler, and onDestroy drops all its pending posts.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Handler handler = uiHandler;
    public Handler mainHandler = uiHandler;

    /** Set once the kick-off broadcast was received; the screen acts on it in onKickOff. */
    protected boolean kickedOff = false;

    protected boolean destroyed = false;
    private boolean running = false;
    private boolean yyCreated = false;
    private ProgressDialog progressDialog;
    /** Whether the progress dialog shown is the one with a bar. */
    private boolean progressBarShown = false;
    private DialogButtonIds commonAlert;
    private DialogInterface.OnCancelListener alertCancelListener;
    private DialogInterface.OnDismissListener alertDismissListener;

    /**
     * Both actions arrive here. Any action other than ACTION_CLOSE is treated as a kick-off.
     */
    private final BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CLOSE.equals(intent.getAction())) {
                LevelLogUtil.info(TAG, getClass().getSimpleName() + " closed by logout");
                finish();
                return;
            }
            LevelLogUtil.warn(TAG, getClass().getSimpleName() + " kicked off");
            kickedOff = true;
            // A screen that is not resumed only keeps the flag, and onResume calls onKickOff
            // later.
            if (running) {
                onKickOff();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no class name no other screen is finished; this screen only joins the live list.
        registerActivity(this, null);
        IntentFilter filter = new IntentFilter(ACTION_KICKOFF);
        filter.addAction(ACTION_CLOSE);
        registerReceiver(sessionReceiver, filter);
        // The listener is added before the bound check, so a binding that completes between the
        // two still reaches onYYServiceBound.
        YYGlobals.addStateListener(this);
        if (YYGlobals.isBound()) {
            // Posted, so the subclass finishes its own onCreate before its service hooks run.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchServiceBound();
                }
            });
        } else {
            // The outcome of this bind arrives in onYYServiceBound.
            YYGlobals.bindYYService(getApplicationContext());
        }
    }

    @Override
    public void onYYServiceBound(boolean success) {
        // A failed binding dispatches nothing, and the screen waits for a later successful one.
        if (success) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchServiceBound();
                }
            });
        }
    }

    final void dispatchServiceBound() {
        // A posted dispatch can run after the screen began finishing or after the service was
        // unbound; it is skipped then.
        if (destroyed || isFinishing() || !YYGlobals.isBound()) {
            return;
        }
        // yyCreated makes onYYCreate run once per screen instance, while onServiceBound runs on
        // every dispatch.
        if (!yyCreated) {
            yyCreated = true;
            onYYCreate();
        }
        onServiceBound();
    }

    /** Called once per screen, the first time the module's service is found bound. */
    protected void onYYCreate() {
        LevelLogUtil.debug(TAG, getClass().getSimpleName() + "#onYYCreate");
    }

    /** Called after onYYCreate, and again each time the service is bound anew. */
    protected void onServiceBound() {
        LevelLogUtil.debug(TAG, getClass().getSimpleName() + "#onServiceBound");
    }

    /**
     * Called when the account was kicked off while this screen runs, or when it resumes after
     * that: the stale dialogs go.
     */
    protected void onKickOff() {
        hideProgress();
        hideCommonAlert();
    }

    /** Hook for results, after the common handling of onActivityResult. */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LevelLogUtil.debug(TAG, getClass().getSimpleName() + " result " + requestCode + "," + resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so fragments that started the request get their result before the
        // hook.
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the change from 0 to 1 tells the listeners. Moving between two module screens
        // starts the new one before the old one stops, so the count goes 1, 2, 1 and the listeners
        // hear nothing.
        startedCount++;
        if (startedCount == 1) {
            notifyApplicationVisible(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the change from 1 to 0 reports the module hidden.
        startedCount--;
        if (startedCount == 0) {
            notifyApplicationVisible(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        resumedCount++;
        // Each resume reports this screen's class name as a page view.
        HiidoSDK.getInstance().reportPage(HiidoConstants.uid, getClass().getSimpleName());
        // The flag stored by YYClient covers a kick-off that this screen's receiver did not get,
        // for example one sent before the screen existed.
        if (!kickedOff && YYClient.hasKickFlag(this)) {
            kickedOff = true;
        }
        // kickedOff is never reset here, so onKickOff runs again on each resume after a kick-off.
        if (kickedOff) {
            onKickOff();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        resumedCount--;
        HiidoSDK.getInstance().reportPagePause(getClass().getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    protected void onDestroy() {
        // destroyed is set first, so dispatches and dialog calls made during teardown do nothing.
        destroyed = true;
        hideProgress();
        hideCommonAlert();
        YYGlobals.removeStateListener(this);
        unregisterReceiver(sessionReceiver);
        // This drops any dispatchServiceBound still posted from onCreate or onYYServiceBound.
        uiHandler.removeCallbacksAndMessages(null);
        synchronized (liveActivities) {
            Iterator<WeakReference<Activity>> it = liveActivities.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                // Removes this screen's entry along with any entries whose screens were already
                // collected.
                if (a == null || a == this) {
                    it.remove();
                }
            }
        }
        super.onDestroy();
    }

    // ---- the module's screens ----

    /** True while one of the module's screens is in front of the user. */
    public static boolean isForeground() {
        return resumedCount > 0;
    }

    /** True while at least one of the module's screens is started. */
    public static boolean isApplicationVisible() {
        return startedCount > 0;
    }

    public static void addApplicationVisibleListener(ApplicationVisibleListener l) {
        synchronized (visibleListeners) {
            // Adding a listener already present does nothing, so each listener is told once per
            // change.
            if (!visibleListeners.contains(l)) {
                visibleListeners.add(l);
            }
        }
    }

    public static void removeApplicationVisibleListener(ApplicationVisibleListener l) {
        synchronized (visibleListeners) {
            visibleListeners.remove(l);
        }
    }

    private static void notifyApplicationVisible(boolean visible) {
        List<ApplicationVisibleListener> copy;
        synchronized (visibleListeners) {
            // Listeners are called on a copy outside the lock, so one may add or remove listeners
            // from its callback.
            copy = new ArrayList<ApplicationVisibleListener>(visibleListeners);
        }
        for (ApplicationVisibleListener l : copy) {
            l.onApplicationVisibleChange(visible);
        }
    }

    /**
     * Keeps the screen among the live screens of the module. With a class name, every other live
     * screen of that class is finished, so that only the newest one stays (one log-in screen).
     */
    public static void registerActivity(Activity activity, String className) {
        List<Activity> toFinish = new ArrayList<Activity>();
        synchronized (liveActivities) {
            boolean known = false;
            for (WeakReference<Activity> ref : liveActivities) {
                Activity a = ref.get();
                // Screens are compared by identity, so registering the same screen again adds no
                // second entry.
                if (a == activity) {
                    known = true;
                } else if (a != null && className != null && a.getClass().getName().equals(className)) {
                    toFinish.add(a);
                }
            }
            if (!known) {
                liveActivities.add(new WeakReference<Activity>(activity));
            }
        }
        // Screens are only collected under the lock and finished after it is released, so finish
        // never runs with the lock held.
        for (Activity a : toFinish) {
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

    public boolean isActivityGone() {
        return isFinishedOrFinishing();
    }

    public boolean isInvalid() {
        return isFinishedOrFinishing();
    }

    /** False, with a toast, when there is no network. */
    public boolean checkNetworkAvailable() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            return true;
        }
        Toast.makeText(this, R.string.xhalo_nonetwork, Toast.LENGTH_SHORT).show();
        return false;
    }

    public boolean checkNetwork() {
        return checkNetworkAvailable();
    }

    public boolean isNetworkReady() {
        return checkNetworkAvailable();
    }

    /** Whether a request may be sent now: the network is there and the service is bound. */
    public boolean canSendRequest() {
        if (!checkNetworkAvailable()) {
            return false;
        }
        // An unbound service starts a bind and answers false. The caller has to try again once
        // onServiceBound has run.
        if (!YYGlobals.isBound()) {
            YYGlobals.bindYYService(getApplicationContext());
            return false;
        }
        return true;
    }

    public boolean canProceed() {
        return canSendRequest();
    }

    /**
     * Whether the app may read the pictures the user picks; asks for the permission when it is
     * missing and answers false until it is granted.
     */
    public boolean checkStoragePermission() {
        // Below Android M, permissions are granted at install, and checkSelfPermission and
        // requestPermissions exist only from M on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives in onRequestPermissionsResult with request code 0.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        return false;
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

    /** Shows a modal progress dialog with the given text; a second call only changes the text. */
    public void showProgress(int msgResId) {
        showProgress(getText(msgResId));
    }

    public void showProgress() {
        showProgress(getText(R.string.xhalo_loading));
    }

    /**
     * A progress dialog with a bar: the text, the total and the part done so far, for uploads.
     */
    public void showProgress(int msgResId, int max, int progress) {
        if (isFinishedOrFinishing()) {
            return;
        }
        // A plain dialog is not restyled: it is closed and a new bar dialog replaces it. An open
        // bar dialog only gets new values.
        if (progressDialog == null || !progressBarShown) {
            hideProgress();
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressBarShown = true;
        }
        progressDialog.setMessage(getText(msgResId));
        progressDialog.setMax(max);
        progressDialog.setProgress(progress);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void showProgress(CharSequence message) {
        if (isFinishedOrFinishing()) {
            return;
        }
        // An open bar dialog is likewise closed and replaced by a plain one.
        if (progressDialog == null || progressBarShown) {
            hideProgress();
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Moves the bar of the progress dialog that showProgress(int, int, int) opened. */
    public void updateProgress(int progress) {
        // This does nothing when no dialog is open.
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // The flag is reset even without a dialog, so the next showProgress builds a dialog of the
        // style it asks for.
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

    public void dismissLoading() {
        hideProgress();
    }

    public void hideLoadingDialog() {
        hideProgress();
    }

    public void dismissProgress() {
        hideProgress();
    }

    // ---- message dialog ----

    /**
     * Shows the module's message dialog. Each button goes to its listener, which tells the buttons
     * apart by their ids (DialogButtonIds.positiveId, DialogButtonIds.negativeId) and closes the
     * dialog with hideCommonAlert; without a listener a button just closes it. A title or button
     * of 0 is left out; without any button an OK button closes the dialog.
     */
    public void showDialog(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            boolean cancelable, boolean cancelOnTouchOutside, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener) {
        if (isFinishedOrFinishing()) {
            return;
        }
        // Only one message dialog is kept at a time; an open one is closed first.
        hideCommonAlert();
        DialogButtonIds builder = new DialogButtonIds(this);
        if (titleResId != 0) {
            builder.setTitle(getText(titleResId));
        }
        builder.setMessage(message);
        // A positive button is always added, and 0 shows R.string.xhalo_ok in its place.
        builder.setPositiveButton(getText(positiveResId == 0 ? R.string.xhalo_ok : positiveResId),
                closingListener(positiveListener));
        if (negativeResId != 0) {
            builder.setNegativeButton(getText(negativeResId), closingListener(negativeListener));
        }
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(cancelOnTouchOutside);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The listener is read when the cancel happens, so a setAlertCancelListener call
                // made after showing still applies.
                if (alertCancelListener != null) {
                    alertCancelListener.onCancel(dialog);
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (alertDismissListener != null) {
                    // The listener is cleared before it is called, so it fires once and may set a
                    // new one from inside.
                    DialogInterface.OnDismissListener l = alertDismissListener;
                    alertDismissListener = null;
                    l.onDismiss(dialog);
                }
            }
        });
        commonAlert = builder;
        builder.show();
    }

    private View.OnClickListener closingListener(final View.OnClickListener listener) {
        // A given listener replaces the closing one, so it must call hideCommonAlert itself.
        if (listener != null) {
            return listener;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommonAlert();
            }
        };
    }

    public void showDialog(int titleResId, int msgResId, int positiveResId, int negativeResId,
            boolean cancelable, boolean cancelOnTouchOutside, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener) {
        showDialog(titleResId, getText(msgResId), positiveResId, negativeResId, cancelable,
                cancelOnTouchOutside, positiveListener, negativeListener);
    }

    public void showCommonAlert(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            boolean cancelable, View.OnClickListener listener) {
        // Both buttons get the same listener, so it tells them apart by the clicked view's id. The
        // dialog is never closed by a touch outside.
        showDialog(titleResId, message, positiveResId, negativeResId, cancelable, false, listener, listener);
    }

    public void showCommonAlert(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        // These short forms make the dialog cancelable with the back key.
        showCommonAlert(titleResId, getText(msgResId), positiveResId, negativeResId, true, listener);
    }

    public void showCommonAlert(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, negativeResId, true, listener);
    }

    public void showCommonAlert(int titleResId, int msgResId, int positiveResId, boolean cancelable,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, 0, cancelable, listener);
    }

    public void showCommonAlertWithCancelable(int titleResId, int msgResId, int positiveResId, int negativeResId,
            boolean cancelable, View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, negativeResId, cancelable, listener);
    }

    /** A question with two buttons, both to the listener. */
    public void showOptionDialog(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, negativeResId, listener);
    }

    /** A message with one button (positiveResId). */
    public void showSingleButtonAlert(int titleResId, int msgResId, int positiveResId, boolean cancelable,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, cancelable, listener);
    }

    public void showCommonAlert(int titleResId, int msgResId, View.OnClickListener listener) {
        // With both button ids 0, only the OK button is shown.
        showCommonAlert(titleResId, getText(msgResId), 0, 0, true, listener);
    }

    public void showCommonAlert(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, 0, 0, true, listener);
    }

    public void showDialog(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, negativeResId, listener);
    }

    public void showDialog(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void showDialog(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, listener);
    }

    public void showAlert(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void showAlert(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, negativeResId, listener);
    }

    public void showAlert(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, negativeResId, listener);
    }

    public void showAlertDialog(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void showError(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void showAlertDialog(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, listener);
    }

    public void showAlertDialog(int titleResId, CharSequence message, int positiveResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, 0, listener);
    }

    public void showAlertDialog(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, negativeResId, listener);
    }

    public void showConfirmDialog(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, negativeResId, listener);
    }

    public void showConfirmDialog(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, negativeResId, listener);
    }

    public void showMessageDialog(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, listener);
    }

    public void showMessageResDialog(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void showMessage(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, listener);
    }

    public void showMessageAlert(int titleResId, CharSequence message, int positiveResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, 0, listener);
    }

    public void showTip(int titleResId, int msgResId, View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, listener);
    }

    public void showTipText(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, listener);
    }

    public void showTipWithActions(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, negativeResId, listener);
    }

    public void showDialogRes(int titleResId, int msgResId, int positiveResId, boolean cancelable,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, 0, cancelable, listener);
    }

    public void showDialogRes(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, msgResId, positiveResId, negativeResId, listener);
    }

    public void showDialogRes(int titleResId, CharSequence message, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, negativeResId, listener);
    }

    public void showDialogRes(int titleResId, CharSequence message, int positiveResId,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, message, positiveResId, 0, listener);
    }

    public void showSingleButtonDialog(int titleResId, int msgResId, int positiveResId, boolean cancelable,
            View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, 0, cancelable, listener);
    }

    public void showTwoButtonDialog(int titleResId, int msgResId, int positiveResId, int negativeResId,
            boolean cancelable, View.OnClickListener listener) {
        showCommonAlert(titleResId, getText(msgResId), positiveResId, negativeResId, cancelable, listener);
    }

    /** The listener told when the message dialog is cancelled with the back key or outside. */
    public void setAlertCancelListener(DialogInterface.OnCancelListener listener) {
        alertCancelListener = listener;
    }

    /** The next message dialog that closes tells this listener, once. */
    public void showDialogOnDismiss(DialogInterface.OnCancelListener listener) {
        setAlertCancelListener(listener);
    }

    public void setAlertDismissListener(DialogInterface.OnDismissListener listener) {
        alertDismissListener = listener;
    }

    public boolean isAlertShowing() {
        return commonAlert != null && commonAlert.isShowing();
    }

    public void hideCommonAlert() {
        if (commonAlert != null) {
            // The field is cleared, so a second hide does nothing.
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

    public void dismissDialog() {
        hideCommonAlert();
    }
}
