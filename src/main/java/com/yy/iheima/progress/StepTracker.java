package com.yy.iheima.progress;

/* Y20-SKELETON */
public class StepTracker {
}
