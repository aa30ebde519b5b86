package com.yy.iheima.widget.listview;

/* Y20-SKELETON */
public interface ListViewScrollListener {
}
