package com.yy.iheima.widget.topbar;

/* Y20-SKELETON */
public class MultiWidgetRightRichTopbar {
}
