package com.yy.sdk.module.relationship;

/**
 * The outcomes of the relation requests (career update, career info, education info, education
 * update): success, or failure with its code.
 */
public abstract interface RelationEventListener
{
  public abstract void onEduUpdateSuccess();
  
  public abstract void onEduUpdateFailed(int errorCode);
  
  public abstract void onCareerInfoSuccess();
  
  public abstract void onFailureWithCode(int errorCode);
  
  public abstract void onSuccess();
  
  public abstract void onCareerInfoFailed(int errorCode);
  
  public abstract void onEduInfoSuccess();
  
  public abstract void onEduInfoFailed(int errorCode);
}
