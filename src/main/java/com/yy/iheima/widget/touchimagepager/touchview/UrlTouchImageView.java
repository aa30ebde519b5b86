package com.yy.iheima.widget.touchimagepager.touchview;

/* Y20-SKELETON */
public class UrlTouchImageView {
}
