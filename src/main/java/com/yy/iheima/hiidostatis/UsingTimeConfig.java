package com.yy.iheima.hiidostatis;

/* Y20-SKELETON */
public class UsingTimeConfig {
}
