package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetUserExtraInfoListener;

/**
 * Maps a result code straight to onError of the extra-info listener.
 */
class RelationForwardingCallback
  extends RelationManagerImpl.BinderCallback
{
  final RelationManagerImpl outer;
  final GetUserExtraInfoListener listener;
  
  RelationForwardingCallback(RelationManagerImpl paramRelationshipManager2, GetUserExtraInfoListener paramGetUserExtraInfoListener)
  {
    paramRelationshipManager2.super();
    this.outer = paramRelationshipManager2;
    this.listener = paramGetUserExtraInfoListener;
  }
  
  @Override
  public void onResult(int paramInt)
    throws RemoteException
  {
    this.listener.onError(paramInt);
  }
}
