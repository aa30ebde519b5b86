package com.yy.iheima.util.location;

/* Y20-SKELETON */
public class LocationInfo {
}
