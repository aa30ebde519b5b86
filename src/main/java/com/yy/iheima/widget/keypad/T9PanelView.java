package com.yy.iheima.widget.keypad;

/* Y20-SKELETON */
public class T9PanelView {
}
