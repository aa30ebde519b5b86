package com.yy.iheima.fgservice.task;

/* Y20-SKELETON */
public class TaskModel {
}
