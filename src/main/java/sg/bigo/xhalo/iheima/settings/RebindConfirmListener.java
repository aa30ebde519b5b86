package sg.bigo.xhalo.iheima.settings;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The official accounts were fetched (or that failed twice): their messages are synced and the
 * profile step ends.
 */
final class RebindConfirmListener extends ServiceCallback.Stub {

    private final CompleteUserInfoActivity activity;
    /**
     * Counts the failures this object has seen. The second one ends the step.
     */
    private int failures;

    RebindConfirmListener(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        LevelLogUtil.info("xhalo-app", "fetchOfficialUsers done");
        finishStep();
    }

    @Override
    public void onFailure(int errCode) {
        LevelLogUtil.info("xhalo-app", "fetchOfficialUsers failed " + errCode);
        failures++;
        // The first failure runs loginAfterSync again. After two, the step ends without the
        // official accounts.
        if (failures < 2) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loginAfterSync();
                }
            });
        } else {
            finishStep();
        }
    }

    private void finishStep() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages are synced before signup completes.
                activity.syncOfficialMessages();
                activity.onSignupComplete();
            }
        });
    }
}
