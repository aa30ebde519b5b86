package com.yy.iheima.widget;

/* Y20-SKELETON */
public class LinkTextHelper {
}
