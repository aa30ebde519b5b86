package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SearchAdviceListener;

/**
 * Reports a failed search advice, echoing the relation type and tag given at construction, with
 * null data.
 */
class RelationResultCallback
  extends RelationManagerImpl.BinderCallback
{
  final RelationManagerImpl outer;
  final SearchAdviceListener listener;
  final int relationType;
  final String tag;
  
  RelationResultCallback(RelationManagerImpl paramRelationshipManager2, SearchAdviceListener paramSearchAdviceListener, int paramInt, String paramString)
  {
    paramRelationshipManager2.super();
    this.outer = paramRelationshipManager2;
    this.listener = paramSearchAdviceListener;
    this.relationType = paramInt;
    this.tag = paramString;
  }
  
  @Override
  public void onResult(int paramInt)
    throws RemoteException
  {
    // The first argument false marks failure; the code travels as the second argument.
    this.listener.onSearchAdvice(false, paramInt, this.relationType, this.tag, null);
  }
}
