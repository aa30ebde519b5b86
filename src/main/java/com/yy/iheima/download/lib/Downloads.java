package com.yy.iheima.download.lib;

/* Y20-SKELETON */
public class Downloads {
}
