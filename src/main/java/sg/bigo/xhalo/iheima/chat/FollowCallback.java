/*
 * Listens for the result of a follow request from the timeline screen. A new relation dismisses
 * the progress indicator, stores the new relation byte and redraws the relation UI. A result
 * callback instead shows a short failure toast and dismisses the progress.
 */
package sg.bigo.xhalo.iheima.chat;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.drarimex.sdk.module.follows.NewRelationListener;

class FollowCallback implements NewRelationListener {
    final TimelineActivity activity;

    FollowCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewRelation(int uid, byte newRel) throws RemoteException {
        this.activity.dismissProgress();
        this.activity.mRelationType = newRel;
        this.activity.updateRelationUi();
    }

    @Override
    public void onResult(int res) throws RemoteException {
        // Every result code, whatever its value, is reported as a failure.
        Toast.makeText(this.activity, "Follow failed.", Toast.LENGTH_SHORT).show();
        this.activity.dismissProgress();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
