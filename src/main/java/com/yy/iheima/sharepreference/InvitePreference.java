package com.yy.iheima.sharepreference;

/* Y20-SKELETON */
public class InvitePreference {
}
