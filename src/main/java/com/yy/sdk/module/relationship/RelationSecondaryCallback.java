package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.UpdateUserExtraInfoListener;

/**
 * Maps a result code to onExtraInfoFailed of the update listener.
 */
class RelationSecondaryCallback
  extends RelationManagerImpl.BinderCallback
{
  final RelationManagerImpl outer;
  final UpdateUserExtraInfoListener listener;
  
  RelationSecondaryCallback(RelationManagerImpl paramRelationshipManager2, UpdateUserExtraInfoListener paramUpdateUserExtraInfoListener)
  {
    paramRelationshipManager2.super();
    this.outer = paramRelationshipManager2;
    this.listener = paramUpdateUserExtraInfoListener;
  }
  
  @Override
  public void onResult(int paramInt)
    throws RemoteException
  {
    this.listener.onExtraInfoFailed(paramInt);
  }
}
