package com.yy.iheima.event;

/* Y20-SKELETON */
public class EventCenter {
}
