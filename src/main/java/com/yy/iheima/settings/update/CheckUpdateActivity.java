package com.yy.iheima.settings.update;

/* Y20-SKELETON */
public class CheckUpdateActivity {
}
