package com.yy.iheima.fgservice;

/* Y20-SKELETON */
public class VipInfoFetcher {
}
