/*
 * Handles the result of the name update started by NameSettingActivity.saveName. On success it
 * returns the new name with RESULT_OK and closes the screen. Error codes 31 and 32 keep the screen
 * open with a toast. Any other failure closes the screen with RESULT_CANCELED.
 */
package sg.bigo.xhalo.iheima.settings.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class NameUpdateCallback implements ServiceCallback {
    final NameSettingActivity activity;
    final String name;
    NameUpdateCallback(NameSettingActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.hideProgressDialog();
        activity.finish();
    }
    @Override
    public void onFailure(int errorCode) throws RemoteException {
        // The error code is logged before any branch, so codes that keep the screen open are also
        // recorded.
        LevelLogUtil.debug(NameSettingActivity.TAG, "updateName onOpFailed reason "+errorCode);
        activity.hideProgressDialog();
        // Codes 31 and 32 each show their own toast and leave the screen open, so the name can be
        // edited and saved again.
        if (errorCode == 31) {
            Toast.makeText(activity, R.string.xhalo_setting_name_has_been_used, Toast.LENGTH_SHORT).show();
        } else if (errorCode == 32) {
            Toast.makeText(activity, R.string.xhalo_verify_tips_illegal_info, Toast.LENGTH_SHORT).show();
        } else {
            // Other errors still return the attempted name under "name", but with RESULT_CANCELED,
            // so the caller can tell that the save did not go through.
            Intent intent = new Intent();
            intent.putExtra("name", name);
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
