package com.yy.iheima.widget.imageview;

/* Y20-SKELETON */
public class PreviewImageView {
}
