// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: no location service can be reached, so no fix is ever reported.
package com.baidu.location;

/**
 * How a LocationClient locates: GPS use, coordinate system, address detail, repeat period,
 * priority, timeout and cache use.
 */
public class LocationClientOption {
    private boolean openGps;
    private String coorType = "gcj02";
    private String addrType = "";
    private int scanSpan;
    private int priority;
    private int timeOut;
    private boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void disableCache(boolean disabled) {
        this.cacheDisabled = disabled;
    }

    @Override
    public String toString() {
        return "gps=" + openGps + ", coor=" + coorType + ", addr=" + addrType + ", span=" + scanSpan
                + ", priority=" + priority + ", timeout=" + timeOut + ", noCache=" + cacheDisabled;
    }
}
