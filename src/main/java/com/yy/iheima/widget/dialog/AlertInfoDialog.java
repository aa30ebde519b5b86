package com.yy.iheima.widget.dialog;

/* Y20-SKELETON */
public class AlertInfoDialog {
}
