package com.yy.iheima.widget.wheelview;

/* Y20-SKELETON */
public interface OnWheelScrollListener {
}
