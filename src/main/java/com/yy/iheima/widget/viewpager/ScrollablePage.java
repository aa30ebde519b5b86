package com.yy.iheima.widget.viewpager;

/* Y20-SKELETON */
public class ScrollablePage {
}
