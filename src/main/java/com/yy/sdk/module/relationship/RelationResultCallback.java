/*
 * Reports the code passed to onResult to a SearchAdviceListener as unsuccessful search advice with
 * a null result, echoing the type and tag given at construction so the listener can match it.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SearchAdviceListener;

class RelationResultCallback
  extends RelationManagerImpl.BinderCallback
{
  final RelationManagerImpl outer;
  final SearchAdviceListener listener;
  final int relationType;
  final String tag;
  
  RelationResultCallback(RelationManagerImpl manager, SearchAdviceListener adviceListener, int adviceType, String searchTag)
  {
    manager.super();
    this.outer = manager;
    this.listener = adviceListener;
    this.relationType = adviceType;
    this.tag = searchTag;
  }
  
  @Override
  public void onResult(int reason)
    throws RemoteException
  {
    this.listener.onSearchAdvice(false, reason, this.relationType, this.tag, null);
  }
}
