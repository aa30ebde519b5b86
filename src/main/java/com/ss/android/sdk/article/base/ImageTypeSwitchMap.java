/*
 * Fills the table once at class load: JPG 1, PNG 2, GIF 3, every other slot 0. Each store has its
 * own try, so a constant missing from ImageType at runtime only leaves its slot 0.
 */
package com.ss.android.sdk.article.base;

import com.ss.android.common.util.ImageType;

// Maps ImageType ordinals to switch case numbers
class ImageTypeSwitchMap
{
  static final int[] imageTypeMap = new int[ImageType.values().length];
  
  static
  {
    try
    {
      imageTypeMap[ImageType.JPG.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      imageTypeMap[ImageType.PNG.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      imageTypeMap[ImageType.GIF.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
  }
}
