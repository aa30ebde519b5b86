package com.yy.iheima.stats;

/* Y20-SKELETON */
public class StatsConstants {
}
