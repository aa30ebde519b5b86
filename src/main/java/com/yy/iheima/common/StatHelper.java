package com.yy.iheima.common;

/* Y20-SKELETON */
public class StatHelper {
}
