/*
 * Plain data holder for one alert, read field by field by AlertReporter.
 */
package com.yy.sdk.alert;

public class AlertInfo {
    public int eventType;
    public String phone;
    String extra;
    public int errorCode;
    public int errorType;
    public int uri;

}
