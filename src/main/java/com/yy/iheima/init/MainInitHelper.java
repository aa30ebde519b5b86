package com.yy.iheima.init;

/* Y20-SKELETON */
public class MainInitHelper {
}
