package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** The completed profile was stored: it is kept as the own contact and the step goes on. */
final class BasicInfoCallback extends ServiceCallback.Stub {

    private final CompleteUserInfoActivity activity;
    private final ContactInfoStruct info;

    BasicInfoCallback(CompleteUserInfoActivity activity, ContactInfoStruct info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess() {
        // Both steps run on the UI thread, in this order: the profile is stored as the own contact
        // before loginAfterSync goes on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.saveOwnContact(info);
                activity.loginAfterSync();
            }
        });
    }

    @Override
    public void onFailure(final int errCode) {
        // The failure is logged with its code before the hop to the UI thread.
        LevelLogUtil.info("CompleteUserInfoActivity", "update basic info failed " + errCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress is hidden before the error shows, so the screen is usable again.
                activity.hideProgress();
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, errCode), Toast.LENGTH_LONG).show();
            }
        });
    }
}
