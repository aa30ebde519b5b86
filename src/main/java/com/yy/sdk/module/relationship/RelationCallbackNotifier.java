package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SnsDiscoverListener;
import sg.bigo.svcapi.report.SvcRequest;

/**
 * Forwards a failure result to the sns-discover listener and, when enabled, also sends a stat
 * request.
 */
class RelationCallbackNotifier
  extends RelationManagerImpl.BinderCallback
{
  final RelationManagerImpl outer;
  final SnsDiscoverListener callback;
  final boolean reportEnabled;
  
  RelationCallbackNotifier(RelationManagerImpl paramRelationshipManager2, SnsDiscoverListener paramSnsDiscoverListener, boolean paramBoolean)
  {
    paramRelationshipManager2.super();
    this.outer = paramRelationshipManager2;
    this.callback = paramSnsDiscoverListener;
    this.reportEnabled = paramBoolean;
  }
  
  @Override
  public void onResult(int paramInt)
    throws RemoteException
  {
    // The listener is notified before the stat is sent, so a throwing listener skips the report.
    this.callback.onSnsDiscoverFailed(paramInt);
    if (this.reportEnabled)
    {
      SvcRequest localSvcRequest = new SvcRequest(14, 1, 573213);
      this.outer.statReporter.send(localSvcRequest);
    }
  }
}
