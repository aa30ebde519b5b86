package com.yy.iheima.util.contact.detail;

/* Y20-SKELETON */
public class ContactDataMapper {
}
