package com.yy.iheima.msgapp;

/* Y20-SKELETON */
public class AppInfoStore {
}
