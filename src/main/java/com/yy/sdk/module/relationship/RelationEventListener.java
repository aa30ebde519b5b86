package com.yy.sdk.module.relationship;

/**
 * Outcome callbacks, each in a plain form and a form carrying an int code.
 */
public abstract interface RelationEventListener
{
  public abstract void onCancel();
  
  public abstract void onCancelWithCode(int paramInt);
  
  public abstract void onFailure();
  
  public abstract void onFailureWithCode(int paramInt);
  
  public abstract void onSuccess();
  
  public abstract void onSuccessWithCode(int paramInt);
  
  public abstract void onTimeout();
  
  public abstract void onTimeoutWithCode(int paramInt);
}
