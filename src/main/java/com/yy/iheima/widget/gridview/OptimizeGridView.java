package com.yy.iheima.widget.gridview;

/* Y20-SKELETON */
public class OptimizeGridView {
}
