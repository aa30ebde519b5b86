package com.yy.iheima;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.util.BaseLogger;

/**
 * Base of the app's fragments: tells the fragment when the SDK service is bound, lets the host
 * screen pass key presses on and gives the fragment its refresh hook.
 */
public class BaseFragment extends Fragment {
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    private boolean yyCreated = false;
    private boolean viewReady = false;

    private final ServiceStatus.VoipStateListener bindListener = new ServiceStatus.VoipStateListener() {
        @Override
        public void onLinkdStatus(boolean bound) {
            if (bound) {
                dispatchServiceBound();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        ServiceStatus.addListener(bindListener);
        // Only posts when the service is already bound. The fragment never starts binding itself
        // and relies on the host screen's bind to reach bindListener.
        if (ServiceStatus.isBound()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchServiceBound();
                }
            });
        }
    }

    final void dispatchServiceBound() {
        // Drops calls before the view is ready, after onDestroyView, or while the fragment is
        // detached.
        if (!viewReady || getActivity() == null) {
            return;
        }
        // yyCreated is not reset in onDestroyView, so onYYCreate runs once per fragment instance
        // even when its view is rebuilt. onServiceBound runs again each time.
        if (!yyCreated) {
            yyCreated = true;
            onYYCreate();
        }
        onServiceBound();
    }

    /**
     * Called once, the first time the SDK service is found bound after the view was created.
     */
    protected void onYYCreate() {
        BaseLogger.debug(BaseActivity.TAG, getClass().getSimpleName() + "#onYYCreate");
    }

    /**
     * Called after onYYCreate, and again each time the SDK service is bound anew.
     */
    protected void onServiceBound() {
        BaseLogger.debug(BaseActivity.TAG, getClass().getSimpleName() + "#onServiceBound");
    }

    /**
     * Reloads what the fragment shows; FragmentRefreshTask calls it while the fragment is attached.
     */
    public void refresh() {
        BaseLogger.debug(BaseActivity.TAG, getClass().getSimpleName() + "#refresh");
    }

    /**
     * Key presses the host screen passes on; true when the fragment consumed the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Hook for results that the fragment handles after the common handling of onActivityResult.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.debug(BaseActivity.TAG, getClass().getSimpleName() + " result " + requestCode + "," + resultCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The host screen, or null while the fragment is detached.
     */
    public BaseActivity getHostActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /**
     * The host screen, or the application while the fragment is detached.
     */
    public Context getSafeContext() {
        // The application context is not a screen, so what needs a screen, such as a dialog,
        // cannot use it.
        return getActivity() != null ? getActivity() : MyApplication.getContext();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        ServiceStatus.removeListener(bindListener);
        // Drops a dispatch posted in onActivityCreated that has not run yet.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
