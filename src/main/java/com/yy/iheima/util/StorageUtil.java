package com.yy.iheima.util;

/* Y20-SKELETON */
public class StorageUtil {
}
