package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The service's answer to following the recommended users: the channel then shows their
 * videos, and the other screens are told; a failure is told to the user.
 */
class AddFollowCallback implements ServiceCallback {
    final MediaShareFocusFragment fragment;
    /**
     * The same uids go out in the broadcast and decide the view state.
     */
    final int[] uids;

    AddFollowCallback(MediaShareFocusFragment fragment, int[] uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void onSuccess() throws RemoteException {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have left its activity by the time the answer arrives, and then
                // nothing is done.
                if (fragment.getActivity() == null) {
                    return;
                }
                Intent intent = new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
                // The uids are sent as an int array extra under "uids", and may be null.
                intent.putExtra("uids", uids);
                fragment.getActivity().sendBroadcast(intent);
                // Null or empty uids give state 2, and any followed uid gives 3.
                fragment.setViewState(uids == null || uids.length == 0 ? 2 : 3);
            }
        });
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // A failure leaves the view state as it is and shows only a toast.
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "关注失败，请稍候再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
