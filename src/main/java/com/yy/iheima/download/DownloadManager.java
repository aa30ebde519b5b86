package com.yy.iheima.download;

/* Y20-SKELETON */
public class DownloadManager {
}
