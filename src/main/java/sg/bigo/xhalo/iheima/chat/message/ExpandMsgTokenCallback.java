/*
 * Receives the auth token result requested by an expandable-message tap and moves both outcomes
 * onto the activity's UI thread. A token leads to opening the tagged link with the token appended;
 * a failure leads to an error toast.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.sdk.service.GetAuthTokenListener;

class ExpandMsgTokenCallback implements GetAuthTokenListener {
    final ExpandMsgClickListener expandCallback;
    final BaseActivity activity;
    final ChatMessageAdapter.LinkTag tag;

    ExpandMsgTokenCallback(ExpandMsgClickListener expandCallback, BaseActivity activity, ChatMessageAdapter.LinkTag tag) {
        this.expandCallback = expandCallback;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onTokenResult(int seqnum, String token, int expire) throws RemoteException {
        // The expiry value is not passed on; only the sequence number and the token reach the
        // link.
        this.activity.runOnUiThread(new TokenResultRunnable(this, seqnum, token));
    }

    @Override
    public void onFailure(int res) throws RemoteException {
        this.activity.runOnUiThread(new ShowErrorRunnable(this, res));
    }
}
