package sg.bigo.xhalo.iheima.widget.listview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Receives the delayed message that {@link MMPullDownView} sends when a pull past the top (or
 * bottom) has sprung back: it asks the listener to refresh, and, unless the listener started a
 * server load with {@link MMPullDownView#markLoadingFromServer()}, hides the loading view again
 * and reports the refresh as done.
 */
final class PullDownHandler extends Handler {
    /**
     * Weak, so a queued message cannot keep a discarded view alive; the message is dropped once
     * the view is gone.
     */
    private final WeakReference<MMPullDownView> viewRef;

    PullDownHandler(MMPullDownView view, Looper looper) {
        super(looper);
        viewRef = new WeakReference<MMPullDownView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        MMPullDownView view = viewRef.get();
        if (view == null) {
            return;
        }
        // onRefresh runs first, so the listener can call markLoadingFromServer before the check
        // below.
        MMPullDownView.OnRefreshAdapterDataListener listener = view.refreshAdapterDataListener;
        if (listener != null) {
            listener.onRefresh();
        }
        if (view.loadingFromServer) {
            return;
        }
        if (view.topView != null && view.topView.getVisibility() == View.VISIBLE) {
            view.topView.setVisibility(View.INVISIBLE);
        }
        if (view.bottomView != null && view.bottomView.getVisibility() == View.VISIBLE) {
            view.bottomView.setVisibility(View.INVISIBLE);
        }
        // Returns to the resting scroll position of topViewHeight.
        if (view.topViewHeight != 0) {
            view.scrollTo(0, view.topViewHeight);
        }
        view.postInvalidate();
        // onRefreshDone is reported here only when no server load was marked.
        if (listener != null) {
            listener.onRefreshDone();
        }
    }
}
