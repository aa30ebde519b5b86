package com.yy.iheima.phonebind;

/* Y20-SKELETON */
public class PhoneBindManager {
}
