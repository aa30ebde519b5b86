package com.yy.iheima.share;

/* Y20-SKELETON */
public class ShareHelper {
}
