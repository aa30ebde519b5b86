package com.ss.android.common.util;

/**
 * Image formats the feed's images come in.
 */
public enum ImageType {
    JPG, PNG, GIF
}
