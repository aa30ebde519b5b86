/*
 * Plain mutable holder for one call log entry's number, type, time and tag.
 */
package com.yy.iheima.calllog;

public class CallLogRecord {
    public String number; // 号码
    public int type;
    public long timestamp; // 通话时间
    public Object tag;
}
