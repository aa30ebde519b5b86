package com.yy.iheima.util.http;

/* Y20-SKELETON */
public class HtmlURLSpannedUtil {
}
