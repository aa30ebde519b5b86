package com.yy.iheima.settings;

/* Y20-SKELETON */
public class TutorialsActivity {
}
