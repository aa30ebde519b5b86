/*
 * Runnable that delivers a status code to the GetUserBriefRelationListener held by a
 * BriefRelationListenerStub. The listener is fetched from the stub's callbacks holder only when
 * run executes. A null from get() means nothing is delivered, and a RemoteException from onResult
 * is printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.GetUserBriefRelationListener;

class GroupCodeNotifier implements Runnable {
    
    final BriefRelationListenerStub owner;

    final int code;

    GroupCodeNotifier(BriefRelationListenerStub groupListenerStub2, int status) {
        owner = groupListenerStub2;
        code = status;
    }

    @Override
    public void run() {
        GetUserBriefRelationListener getUserBriefRelationListener = (GetUserBriefRelationListener)owner.callbacks.get();
        if (getUserBriefRelationListener != null)
            try
            {
                getUserBriefRelationListener.onResult(code);
                return;
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
