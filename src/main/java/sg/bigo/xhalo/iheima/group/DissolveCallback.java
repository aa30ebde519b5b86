/*
 * Receives the service's answer to the dissolve request sent by
 * GroupSettingFragment.dissolveGroup(). Failure shows a retry toast; success returns RESULT_OK
 * with the extra "dissolve" set to true to the caller and finishes the screen.
 */
package sg.bigo.xhalo.iheima.group;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class DissolveCallback implements ServiceCallback {
    final GroupSettingFragment fragment;

    DissolveCallback(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns null, so no binder is exposed for this callback.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // The fragment may be detached or its activity closing when the answer arrives, so both
        // cases are checked before any UI call.
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "解散家族操作失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        Intent data = new Intent();
        data.putExtra("dissolve", true);
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        // The stat event for mode 1 is reported even when the activity is already gone, since it
        // sits outside the activity check.
        if (fragment.mode == 1) {
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "family_dissolve_family_successfully");
        }
    }
}
