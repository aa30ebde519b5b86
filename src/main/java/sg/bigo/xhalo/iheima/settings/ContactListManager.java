package sg.bigo.xhalo.iheima.settings;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** Result of re-sending the nickname when the profile screen opens; only logged. */
final class ContactListManager extends ServiceCallback.Stub {

    private final CompleteUserInfoActivity activity;

    ContactListManager(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Both outcomes are only logged. The screen neither waits for nor shows them.
     */
    @Override
    public void onSuccess() {
        LevelLogUtil.info("CompleteUserInfoActivity", "nickname updated");
    }

    @Override
    public void onFailure(int errCode) {
        LevelLogUtil.warn("CompleteUserInfoActivity", "nickname update failed " + errCode);
    }
}
