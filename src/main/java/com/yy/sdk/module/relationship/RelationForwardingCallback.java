/*
 * Forwards the code passed to onResult to the extra-info listener's onError, so a BinderCallback
 * reports back through the GetUserExtraInfoListener given at construction.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetUserExtraInfoListener;

class RelationForwardingCallback
  extends RelationManagerImpl.BinderCallback
{
  final RelationManagerImpl outer;
  final GetUserExtraInfoListener listener;
  
  RelationForwardingCallback(RelationManagerImpl manager, GetUserExtraInfoListener extraInfoListener)
  {
    manager.super();
    this.outer = manager;
    this.listener = extraInfoListener;
  }
  
  @Override
  public void onResult(int reason)
    throws RemoteException
  {
    this.listener.onError(reason);
  }
}
