package com.yy.iheima.model;

/* Y20-SKELETON */
public class MsgAppInfo {
}
