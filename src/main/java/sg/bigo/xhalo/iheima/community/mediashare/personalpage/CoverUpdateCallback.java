package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The service's answer to the new cover: the profile is read again, or the user is told it failed.
 */
class CoverUpdateCallback implements ServiceCallback {
    final VideoCommunityPersonalPageFragment fragment;

    CoverUpdateCallback(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * getBaseActivity is checked on each answer, since the fragment may have no activity by then.
     */
    @Override
    public void onSuccess() throws RemoteException {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
        }
        // The profile is read again only if one was already loaded.
        if (fragment.profile != null) {
            fragment.loadProfile();
        }
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // With no activity, nothing is shown and the progress is not hidden.
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
            Toast.makeText(fragment.getBaseActivity(), R.string.xhalo_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
