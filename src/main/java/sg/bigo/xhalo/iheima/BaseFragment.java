package sg.bigo.xhalo.iheima;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Base of the module's fragments: tells the fragment when the module's service is bound, gives it
 * the load hook its host runs once it is ready, the hooks a pager calls when the fragment's page
 * shows or hides, and passes key presses on from the host screen.
 */
public class BaseFragment extends Fragment implements YYGlobals.BindStateListener {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread the bind
     * callback comes from. onDestroyView clears everything posted here.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /** The main-thread handler of this fragment (its posts are dropped when the view goes). */
    public Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Stays true when the view is made again, so onYYCreate runs at most once per fragment
     * instance, not once per view.
     */
    private boolean yyCreated = false;
    private boolean viewReady = false;
    private boolean destroyed = false;
    /** Whether the fragment's page is the one shown (onResumeManually / onPauseManually). */
    private boolean pageShown = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the bound check below so that a dispatch posted from here, or from
        // onYYServiceBound, is not dropped.
        viewReady = true;
        YYGlobals.addStateListener(this);
        if (YYGlobals.isBound()) {
            // Posted rather than called, so a subclass's own onActivityCreated finishes first. If
            // the bind callback also posts, onServiceBound can run twice, but onYYCreate still
            // runs once.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchServiceBound();
                }
            });
        }
        // The data is loaded once the view is there, after the host's own setup.
        uiHandler.post(new FragmentReadyRunnable(this));
    }

    @Override
    public void onYYServiceBound(boolean success) {
        // A failed bind is ignored; the fragment waits for a later successful one.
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
        // A bind that arrives while there is no view or host is dropped. The next
        // onActivityCreated checks isBound again.
        if (!viewReady || getActivity() == null) {
            return;
        }
        if (!yyCreated) {
            yyCreated = true;
            onYYCreate();
        }
        onServiceBound();
    }

    /** Called once, the first time the service is found bound after the view was created. */
    protected void onYYCreate() {
        LevelLogUtil.debug(BaseActivity.TAG, getClass().getSimpleName() + "#onYYCreate");
    }

    /** Called after onYYCreate, and again each time the service is bound anew. */
    protected void onServiceBound() {
        LevelLogUtil.debug(BaseActivity.TAG, getClass().getSimpleName() + "#onServiceBound");
    }

    /** Loads what the fragment shows; runs once the fragment's view and host are ready. */
    protected void loadData() {
        LevelLogUtil.debug(BaseActivity.TAG, getClass().getSimpleName() + "#loadData");
    }

    /** Reloads what the fragment shows. */
    public void refresh() {
        loadData();
    }

    /** The page of this fragment became the one shown. */
    /** The soft keyboard of the host screen was shown or hidden (FragmentTabs tells its pages). */
    public void onKeypadVisibilityChanged(boolean visible) {
    }

    /**
     * The tab adapter calls this after the page's transaction has run; isPageShown reads the flag.
     */
    public void onResumeManually() {
        pageShown = true;
    }

    /** The page of this fragment is no longer the one shown. */
    public void onPauseManually() {
        pageShown = false;
    }

    public boolean isPageShown() {
        return pageShown;
    }

    /** Key presses the host screen passes on; true when the fragment consumed the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Hook for results, after the common handling of onActivityResult. */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LevelLogUtil.debug(BaseActivity.TAG, getClass().getSimpleName() + " result " + requestCode + "," + resultCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /** The host screen, or null while the fragment is detached or hosted elsewhere. */
    public BaseActivity getHostActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public BaseActivity getBaseActivity() {
        return getHostActivity();
    }

    /** The host screen, or the application while the fragment is detached. */
    public Context getSafeContext() {
        return getActivity() != null ? getActivity() : AppContext.getContext();
    }

    public Context getAttachedContext() {
        return getSafeContext();
    }

    /** True once the fragment is detached or its view or host is gone, so a late callback must not touch it. */
    public boolean isFinishedOrFinishing() {
        return destroyed || getActivity() == null || getActivity().isFinishing() || isDetached() || isRemoving();
    }

    public boolean isFragmentDestroyed() {
        return destroyed;
    }

    public boolean isInvalid() {
        return isFinishedOrFinishing();
    }

    public boolean isUnavailable() {
        return isFinishedOrFinishing();
    }

    public boolean isFragmentGone() {
        return isFinishedOrFinishing();
    }

    public boolean isFinishedOrDetached() {
        return isFinishedOrFinishing();
    }

    public boolean isUiAvailable() {
        return !isFinishedOrFinishing();
    }

    /** Shows the host screen's progress dialog, if the host is one of the module's screens. */
    public void showProgress(int msgResId) {
        BaseActivity host = getHostActivity();
        if (host != null) {
            host.showProgress(msgResId);
        }
    }

    /** The host screen's message dialog (see BaseActivity.showCommonAlert). */
    public void showCommonAlert(int titleResId, int msgResId, int positiveResId, int negativeResId,
            View.OnClickListener listener) {
        BaseActivity host = getHostActivity();
        if (host != null) {
            // The message text is read through the host, which is known to be non-null here.
            host.showCommonAlert(titleResId, host.getText(msgResId), positiveResId, negativeResId, listener);
        }
    }

    public void hideCommonAlert() {
        BaseActivity host = getHostActivity();
        if (host != null) {
            host.hideCommonAlert();
        }
    }

    public void showEnterDialog(int msgResId) {
        showProgress(msgResId);
    }

    public void hideProgress() {
        BaseActivity host = getHostActivity();
        if (host != null) {
            host.hideProgress();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first so a queued dispatch finds no view. Then the listener goes, and every
        // pending post (bound dispatch, ready runnable) is removed before the view is torn down.
        viewReady = false;
        YYGlobals.removeStateListener(this);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // From here on, isFinishedOrFinishing stays true.
        destroyed = true;
        super.onDestroy();
    }
}
