package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One server address with candidate TCP and UDP ports and a use count per port, for spreading
 * connection attempts over ports.
 */
public class MediaIpInfo implements Serializable {
    public static int ISP_TYPE_EIGHT = 8;
    public static int ISP_TYPE_FOUR = 4;
    public static int ISP_TYPE_NONE = 0;
    public static int ISP_TYPE_ONE = 1;
    public static int ISP_TYPE_SIXTEEN = 16;
    public static int ISP_TYPE_TWO = 2;
    /**
     * IP is kept as a packed int and turned into dotted form by NetworkUtils.intToIp for output.
     */
    private int IP;
    private int ispType;
    private int lastTcpPort;
    private int lastUdpPort;
    private List<Integer> tcpPorts;
    private List<Integer> tcpPortsUsedCount;
    private boolean useLastTcpPort;
    private boolean useLastUdpPort;
    private List<Integer> udpPorts;
    private List<Integer> udpPortsUsedCount;
    public int usedCount;

    public MediaIpInfo() {
        this.tcpPortsUsedCount = null;
        this.udpPortsUsedCount = null;
        this.lastUdpPort = 0;
        this.lastTcpPort = 0;
        this.useLastUdpPort = false;
        this.useLastTcpPort = false;
        this.ispType = ISP_TYPE_NONE;
        this.IP = 0;
        this.tcpPorts = null;
        this.udpPorts = null;
        this.usedCount = 0;
    }

    public void setIp(int iIP) {
        this.IP = iIP;
    }

    /**
     * The list is kept by reference, not copied; the count list is rebuilt with one zero per port,
     * so a later size change in the caller's list breaks the index match with the counts.
     */
    public void setTcpPorts(List<Integer> tcpPorts) {
        this.tcpPorts = tcpPorts;
        this.tcpPortsUsedCount = new ArrayList<>();
        for (int i = 0; i < tcpPorts.size(); i++) {
            this.tcpPortsUsedCount.add(Integer.valueOf(0));
        }
    }

    /**
     * Same rules as setTcpPorts; a null list throws at size().
     */
    public void setUdpPorts(List<Integer> udpPorts) {
        this.udpPorts = udpPorts;
        this.udpPortsUsedCount = new ArrayList<>();
        for (int i = 0; i < udpPorts.size(); i++) {
            this.udpPortsUsedCount.add(Integer.valueOf(0));
        }
    }

    /**
     * Throws if setTcpPorts was never called, as the count list is still null.
     */
    public void resetTcpPortsUsedCount() {
        for (int i = 0; i < this.tcpPortsUsedCount.size(); i++) {
            this.tcpPortsUsedCount.set(i, Integer.valueOf(0));
        }
    }

    public void resetUdpPortsUsedCount() {
        for (int i = 0; i < this.udpPortsUsedCount.size(); i++) {
            this.udpPortsUsedCount.set(i, Integer.valueOf(0));
        }
    }

    /**
     * Requires setTcpPorts with a non-empty list first; with no ports j stays -1 and the set call
     * throws.
     */
    public int nextTcpPort() {
        int i;
        // A pending "use last" flag returns the previous port once, without counting it again,
        // then clears itself.
        if (this.useLastTcpPort) {
            this.useLastTcpPort = false;
            // If the flag is set before any port was handed out, this returns 0, the initial
            // lastTcpPort.
            i = this.lastTcpPort;
        } else {
            // pick the least used port
            int min = Integer.MAX_VALUE;
            int j = -1;
            // Strict less-than means ties go to the lowest index; with counts [1,0,0] the second
            // port is picked and its count becomes 1.
            for (i = 0; i < this.tcpPorts.size(); i++) {
                if (this.tcpPortsUsedCount.get(i).intValue() < min) {
                    min = this.tcpPortsUsedCount.get(i).intValue();
                    j = i;
                }
            }
            // The count goes up once per pick, so a replay through the "use last" flag does not
            // count the port twice.
            this.tcpPortsUsedCount.set(j, Integer.valueOf(this.tcpPortsUsedCount.get(j).intValue() + 1));
            this.lastTcpPort = this.tcpPorts.get(j).intValue();
            i = this.lastTcpPort;
        }
        return i;
    }

    /**
     * Same rotation as nextTcpPort, on the UDP list and counts.
     */
    public int nextUdpPort() {
        int i;
        if (this.useLastUdpPort) {
            this.useLastUdpPort = false;
            // As for TCP, a replay before any pick returns 0.
            i = this.lastUdpPort;
        } else {
            // pick the least used port
            int min = Integer.MAX_VALUE;
            int j = -1;
            // Ties go to the lowest index here too: counts [0,0] pick the first port.
            for (i = 0; i < this.udpPorts.size(); i++) {
                if (this.udpPortsUsedCount.get(i).intValue() < min) {
                    min = this.udpPortsUsedCount.get(i).intValue();
                    j = i;
                }
            }
            this.udpPortsUsedCount.set(j, Integer.valueOf(this.udpPortsUsedCount.get(j).intValue() + 1));
            this.lastUdpPort = this.udpPorts.get(j).intValue();
            i = this.lastUdpPort;
        }
        return i;
    }

    public void setUseLastTcpPort(boolean use) {
        this.useLastTcpPort = use;
    }

    public void setUseLastUdpPort(boolean use) {
        this.useLastUdpPort = use;
    }

    /**
     * True only when every UDP port has been handed out at least once; true as well for an empty
     * list.
     */
    public boolean allUdpPortsUsed() {
        int i = 0;
        // Throws if setUdpPorts was never called, as the count list is still null.
        while (i < this.udpPortsUsedCount.size()) {
            if (this.udpPortsUsedCount.get(i).intValue() == 0) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Same rule as allUdpPortsUsed on the TCP counts; true for an empty list, and throws if
     * setTcpPorts was never called.
     */
    public boolean allTcpPortsUsed() {
        int i = 0;
        while (i < this.tcpPortsUsedCount.size()) {
            if (this.tcpPortsUsedCount.get(i).intValue() == 0) {
                return false;
            }
            i++;
        }
        return true;
    }

    public int getIp() {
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

    public void setIspType(int type) {
        this.ispType = type;
    }

    /**
     * Throws if either port list was never set.
     */
    public String toDebugString() {
        String str = "";
        // Each port is followed by a space, so the string ends in one.
        str = str + NetworkUtils.intToIp(this.IP);
        str = (str + "|") + "Tcp Ports ";
        String text = str;
        for (int i = 0; i < this.tcpPorts.size(); i++) {
            text = text + String.valueOf(this.tcpPorts.get(i));
            text = text + " ";
        }
        text = text + "Udp Ports ";
        for (int j = 0; j < this.udpPorts.size(); j++) {
            text = text + String.valueOf(this.udpPorts.get(j));
            text = text + " ";
        }
        return text;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: IP and both port lists, with a null list counting as 0.
        int result = ((((this.IP + 31) * 31) + (this.tcpPorts == null ? 0 : this.tcpPorts.hashCode())) * 31) + (this.udpPorts != null ? this.udpPorts.hashCode() : 0);
        return result;
    }

    /**
     * Leaves out the TCP ports, so two infos differing only in TCP ports share this value.
     */
    public int udpPortsHashCode() {
        // With IP 1 and no UDP list: (1 + 31) * 31 = 992, not the hashCode value, so the two are
        // not interchangeable.
        int result = ((this.IP + 31) * 31) + (this.udpPorts != null ? this.udpPorts.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // List equality is by element in order, so the same ports in another order are unequal.
        // Counts, ISP type, last ports and the "use last" flags play no part.
        boolean z = true;
        if (this != obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            MediaIpInfo other = (MediaIpInfo) obj;
            if (this.IP != other.IP) {
                return false;
            }
            if (this.tcpPorts == null) {
                if (other.tcpPorts != null) {
                    return false;
                }
            } else if (!this.tcpPorts.equals(other.tcpPorts)) {
                return false;
            }
            if (this.udpPorts == null) {
                if (other.udpPorts != null) {
                    z = false;
                }
            } else if (!this.udpPorts.equals(other.udpPorts)) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[MS:").append(NetworkUtils.intToIp(this.IP));
        // Throws if either port list was never set.
        b.append(",tcp ports:").append(this.tcpPorts.toString());
        b.append(",udp ports:").append(this.udpPorts.toString()).append("]");
        return b.toString();
    }
}
