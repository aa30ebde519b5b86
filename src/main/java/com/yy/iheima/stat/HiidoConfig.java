package com.yy.iheima.stat;

/* Y20-SKELETON */
public class HiidoConfig {
}
