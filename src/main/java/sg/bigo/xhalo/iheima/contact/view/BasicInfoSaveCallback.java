package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The service's answer to saving the basic info from the profile page: on success the info is
 * stored locally, on failure the user is told.
 */
class BasicInfoSaveCallback implements ServiceCallback {
    final ContactFragment fragment;
    final ContactInfoStruct info;

    BasicInfoSaveCallback(ContactFragment fragment, ContactInfoStruct info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The service may answer after the fragment has left its activity. In that case the info
        // is not stored locally at all, because saving needs the activity as a context.
        if (fragment.getActivity() != null) {
            ContactInfoUtils.saveContactInfos(fragment.getActivity(), new ContactInfoStruct[]{info});
        }
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // The failure is always logged. The toast shows only while the fragment still has its
        // activity.
        LevelLogUtil.warn(ContactFragment.TAG, "update basic info failed:" + errCode);
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.xhalo_contact_setting_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
