package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The profile of a third-party account was stored: it is kept as the own contact, then the
 * official accounts are synced before the main screen opens; a failure is shown.
 */
final class BasicInfoUpdateCallback implements ServiceCallback {
    final EnterUserInfoActivity activity;
    final ContactInfoStruct info;

    BasicInfoUpdateCallback(EnterUserInfoActivity activity, ContactInfoStruct info) {
        this.activity = activity;
        this.info = info;
    }

    /**
     * This may arrive off the UI thread, so all work on the activity is posted to it.
     */
    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info(EnterUserInfoActivity.TAG, "update basic info success");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The own contact is stored before loginAfterSync starts the sync that leads to
                // the main screen.
                activity.saveOwnContact(info);
                activity.loginAfterSync();
            }
        });
    }

    @Override
    public void onFailure(final int errCode) throws RemoteException {
        LevelLogUtil.info(EnterUserInfoActivity.TAG, "update basic info failed " + errCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the screen stays open with the progress hidden, and errCode is turned
                // into a readable message.
                activity.hideProgress();
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, errCode), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
