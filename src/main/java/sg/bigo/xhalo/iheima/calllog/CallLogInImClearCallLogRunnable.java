/*
 * Task that logs the action and then deletes from CallLogProvider's calls URI with no selection or
 * arguments, so the provider receives an unfiltered delete.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.content.CallLogProvider;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class CallLogInImClearCallLogRunnable implements Runnable {
    final CallLogInImActivity activity;

    CallLogInImClearCallLogRunnable(CallLogInImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LevelLogUtil.info(CallLogInImActivity.TAG, "Clear call log");
        this.activity.getContentResolver().delete(CallLogProvider.callsUri, null, null);
    }
}
