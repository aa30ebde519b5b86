/*
 * Defines two content kinds, NEWS and ESSAY, with no fields or behavior.
 */
package com.ss.android.sdk;

public enum ContentType
{
  NEWS, ESSAY;

  private ContentType() {}
}
