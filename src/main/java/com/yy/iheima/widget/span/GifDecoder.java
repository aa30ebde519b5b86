package com.yy.iheima.widget.span;

/* Y20-SKELETON */
public class GifDecoder {
}
