package com.yy.iheima.login;

/* Y20-SKELETON */
public class UserInquireCallback {
}
