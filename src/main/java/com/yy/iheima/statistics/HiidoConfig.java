package com.yy.iheima.statistics;

/* Y20-SKELETON */
public class HiidoConfig {
}
