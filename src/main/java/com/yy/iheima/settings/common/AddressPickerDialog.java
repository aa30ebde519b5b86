package com.yy.iheima.settings.common;

/* Y20-SKELETON */
public class AddressPickerDialog {
}
