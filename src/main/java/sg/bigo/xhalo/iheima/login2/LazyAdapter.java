package sg.bigo.xhalo.iheima.login2;

import android.content.Context;

import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;

/**
 * The auto-login step that waits for the service bind: once bound, the session is rebuilt and
 * logged in.
 */
class LazyAdapter implements Runnable {
    final LoginManager manager;
    final Context context;
    final ProgressListener callback;

    LazyAdapter(LoginManager manager, Context context, ProgressListener callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This runs only after the bind, so the session is rebuilt against a bound service.
        manager.enterAfterBound(context, callback);
    }
}
