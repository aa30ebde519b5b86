package com.yy.iheima.widget.wheelview.adapter;

/* Y20-SKELETON */
public class TextWheelAdapter {
}
