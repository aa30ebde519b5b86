/*
 * Passes the code given to onResult on to onExtraInfoFailed, linking a BinderCallback to the
 * UpdateUserExtraInfoListener chosen at construction.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.UpdateUserExtraInfoListener;

class RelationSecondaryCallback
  extends RelationManagerImpl.BinderCallback
{
  final RelationManagerImpl outer;
  final UpdateUserExtraInfoListener listener;
  
  RelationSecondaryCallback(RelationManagerImpl manager, UpdateUserExtraInfoListener updateListener)
  {
    manager.super();
    this.outer = manager;
    this.listener = updateListener;
  }
  
  @Override
  public void onResult(int reason)
    throws RemoteException
  {
    this.listener.onExtraInfoFailed(reason);
  }
}
