/*
 * Runnable that carries one brief relation, made of the user, to, currency, freeSeconds and
 * relation values, from a BriefRelationListenerStub to its GetUserBriefRelationListener. All five
 * values are captured when the runnable is built and passed to onBriefRelation in the same order.
 * The listener is read from the stub's callbacks holder at run time, and delivery is skipped when
 * it is null. A RemoteException is only printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.GetUserBriefRelationListener;

class GroupEventNotifier implements Runnable {

    final BriefRelationListenerStub owner;

    final int user;

    final int to;

    final int currency;

    final int freeSeconds;

    final byte relation;

    GroupEventNotifier(BriefRelationListenerStub groupListenerStub2, int user,
            int to, int currency, int freeSeconds, byte relation) {
        owner = groupListenerStub2;
        this.user = user;
        this.to = to;
        this.currency = currency;
        this.freeSeconds = freeSeconds;
        this.relation = relation;
    }

    @Override
    public void run() {
        GetUserBriefRelationListener getUserBriefRelationListener = (GetUserBriefRelationListener)owner.callbacks.get();
        if (getUserBriefRelationListener != null)
            try
            {
                getUserBriefRelationListener.onBriefRelation(user, to, currency, freeSeconds, relation);
                return;
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
