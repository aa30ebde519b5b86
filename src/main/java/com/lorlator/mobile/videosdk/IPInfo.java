/*
 * Serializable record of one IP entry: an int IP, an ISP type, TCP and UDP port lists and a public
 * usedCount. equals compares IP, ispType and both port lists, ignoring usedCount, and toString
 * writes the same fields as space-separated text. Both port lists start null, so both setters must
 * run before equals or toString is used.
 */
package com.lorlator.mobile.videosdk;

import java.io.Serializable;
import java.util.List;

public class IPInfo implements Serializable {
    /**
     * The values are distinct single bits 1, 2, 4, 8 and 16, plus 0 for none, all set in the
     * static block below; being non-final, they can be reassigned by any code.
     */
    public static int ispTypeEight;
    public static int ispTypeFour;
    public static int ispTypeNone;
    public static int ispTypeOne;
    public static int ispTypeSixteen;
    public static int ispTypeTwo;
    private int IP;
    private int ispType;
    private List<Integer> tcpPorts;
    private List<Integer> udpPorts;
    public int usedCount;

    static {
        ispTypeNone = 0;
        ispTypeOne = 1;
        ispTypeTwo = 2;
        ispTypeFour = 4;
        ispTypeEight = 8;
        ispTypeSixteen = 16;
    }

    public IPInfo() {
        this.ispType = ispTypeNone;
        this.usedCount = 0;
        this.IP = 0;
        this.tcpPorts = null;
        this.udpPorts = null;
        this.usedCount = 0;
    }

    public void setIP(int IP) {
        this.IP = IP;
    }

    public void setTcpPorts(List<Integer> tcpPorts) {
        this.tcpPorts = tcpPorts;
    }

    public void setUdpPorts(List<Integer> udpPorts) {
        this.udpPorts = udpPorts;
    }

    public int getIP() {
        return this.IP;
    }

    public List<Integer> getTcpPorts() {
        return this.tcpPorts;
    }

    public List<Integer> getUdpPorts() {
        return this.udpPorts;
    }

    public int getIspType() {
        return this.ispType;
    }

    public void setIspType(int ispType) {
        this.ispType = ispType;
    }

    @Override
    public boolean equals(Object thatObject) {
        if (this == thatObject) {
            return true;
        }
        if (!(thatObject instanceof IPInfo)) {
            return false;
        }
        IPInfo that = (IPInfo) thatObject;
        // Calls equals on this object's port lists, so a null list here throws
        // NullPointerException, while a null list on the other object just gives false.
        if (this.IP == that.IP && this.ispType == that.ispType && this.tcpPorts.equals(that.tcpPorts) && this.udpPorts.equals(that.udpPorts)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Example: ispType 2, IP 10, TCP [80, 443] and UDP [53] give "2 10 2 80 443 1 53", with
        // each list preceded by its size.
        String ipStr = new StringBuilder(String.valueOf(String.valueOf(this.ispType))).append(" ").toString();
        ipStr = new StringBuilder(String.valueOf(ipStr)).append(this.IP).append(" ").toString();
        ipStr = new StringBuilder(String.valueOf(ipStr)).append(this.tcpPorts.size()).append(" ").toString();
        for (int i = 0; i < this.tcpPorts.size(); i++) {
            ipStr = new StringBuilder(String.valueOf(ipStr)).append(String.valueOf(this.tcpPorts.get(i))).append(" ").toString();
        }
        ipStr = new StringBuilder(String.valueOf(ipStr)).append(this.udpPorts.size()).append(" ").toString();
        for (int j = 0; j < this.udpPorts.size(); j++) {
            // The last UDP port gets no trailing space; with no UDP ports, the string still ends
            // in the space after the count 0.
            if (j == this.udpPorts.size() - 1) {
                ipStr = new StringBuilder(String.valueOf(ipStr)).append(String.valueOf(this.udpPorts.get(j))).toString();
            } else {
                ipStr = new StringBuilder(String.valueOf(ipStr)).append(String.valueOf(this.udpPorts.get(j))).append(" ").toString();
            }
        }
        return ipStr;
    }
}
