package com.yy.iheima.widget.textview;

/* Y20-SKELETON */
public class EllipsizeTextView {
}
