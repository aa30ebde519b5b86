/*
 * Turns the code passed to onResult into an onSnsDiscoverFailed call on the discovery listener.
 * When reportStats was set at construction, it also sends a statistics request through the
 * manager's statReporter.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SnsDiscoverListener;
import sg.bigo.svcapi.report.SvcRequest;

class RelationCallbackNotifier
  extends RelationManagerImpl.BinderCallback
{
  final RelationManagerImpl outer;
  final SnsDiscoverListener callback;
  final boolean reportEnabled;
  
  RelationCallbackNotifier(RelationManagerImpl manager, SnsDiscoverListener discoverListener, boolean reportStats)
  {
    // manager.super() binds the inherited inner class BinderCallback to this manager instance.
    manager.super();
    this.outer = manager;
    this.callback = discoverListener;
    this.reportEnabled = reportStats;
  }
  
  @Override
  public void onResult(int reason)
    throws RemoteException
  {
    this.callback.onSnsDiscoverFailed(reason);
    if (this.reportEnabled)
    {
      SvcRequest statRequest = new SvcRequest(14, 1, 573213);
      this.outer.statReporter.send(statRequest);
    }
  }
}
