package sg.bigo.svcapi;

import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * Network type codes and the packed "uversion" a call peer announces: bits 0-3 hold its network
 * type, bits 4-7 its carrier kind and bits 8-15 the call protocol version it speaks. The
 * PROTO_* values are the protocol versions from which each call feature is understood.
 */
public final class NetUtil {

    /** Network types as the servers code them. */
    public static final int NET_UNKNOWN = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    public static final int PROTO_AUDIO_RS = 1;
    public static final int PROTO_AUDIO_P2P = 2;
    public static final int PROTO_VIDEO_P2P_MODIFIED = 3;
    public static final int PROTO_AUDIO_MULTI_FRAME = 4;
    public static final int PROTO_AUDIO_CONG_AVOID = 5;
    public static final int PROTO_VIDEO_DATA_WITH_ACK = 6;
    public static final int PROTO_DECODER_CFG = 7;
    public static final int PROTO_FAST_MODE = 8;
    public static final int PROTO_AUDIO_NEW_RS = 9;
    public static final int PROTO_VIDEO_NEW_ALGORITHM = 10;

    /** The newest call protocol version this client speaks. */
    public static final int PROTO_LEVEL = PROTO_VIDEO_NEW_ALGORITHM;

    /** Media network settings of a call when the server gives none: all features on. */
    public static final int DEFAULT_CONFIG = 0xFF;

    /** Capability bits sent with a call's peer info: bit 0 video, bit 1 P2P. */
    public static final int CAPS_VIDEO = 1;
    public static final int CAPS_P2P = 2;

    private NetUtil() {
    }

    /**
     * Maps a DeviceInfoUtils network id (1 wifi, 2 2G, 3 3G, 5 other mobile or unknown) to the
     * servers' network type.
     */
    public static int toNetType(int networkTypeId) {
        switch (networkTypeId) {
            case 1:
                return NET_WIFI;
            case 2:
                return NET_2G;
            case 3:
                return NET_3G;
            case 5:
                // Id 5 covers other mobile networks and unknown ones, and it is reported as 4G.
                return NET_4G;
            default:
                // Ids other than 1, 2, 3 and 5 give NET_UNKNOWN.
                return NET_UNKNOWN;
        }
    }

    public static int toNetworkType(int networkTypeId) {
        return toNetType(networkTypeId);
    }

    /** Maps DeviceInfoUtils.getNetworkType's string (",w", ",2", ",3", "") to a network type. */
    public static int convertNetType(String netTypeName) {
        if (netTypeName == null || netTypeName.length() == 0) {
            return NET_UNKNOWN;
        }
        // The string is parsed to an id first, so any id toNetType does not know gives
        // NET_UNKNOWN.
        return toNetType(DeviceInfoUtils.parseNetworkType(netTypeName));
    }

    /** The network type in the low byte and the SDK's network flags above it. */
    public static int combineNetType(int netType, int networkFlags) {
        // For example, netType 1 with flags 3 gives 0x301. netType is cut to its low byte, and
        // flag bits above the low 24 are lost.
        return (netType & 0xFF) | (networkFlags << 8);
    }

    /** The uversion of a peer on netType speaking protocol version level. */
    public static int toNetFlags(int netType, int level) {
        // For example, wifi at level 10 gives 1 | (10 << 8) = 0x0A01. The carrier bits 4-7 are
        // left zero.
        return (netType & 0x0F) | ((level & 0xFF) << 8);
    }

    /** This client's capability bits. */
    public static int getNetFlags() {
        // Both video and P2P: 1 | 2 = 3.
        return CAPS_VIDEO | CAPS_P2P;
    }

    /** 1 for wifi, 2 for a mobile network, 0 when unknown. */
    public static int networkKind(int uVersion) {
        // Only bits 0-3 are read, so the carrier and version bits do not affect the result.
        int net = uVersion & 0x0F;
        if (net == NET_WIFI) {
            return 1;
        } else if (net == NET_2G || net == NET_3G || net == NET_4G) {
            // 2G, 3G and 4G all count as mobile.
            return 2;
        }
        return 0;
    }

    /** The carrier kind, 1 to 3, or 0 when unknown. */
    public static int carrierKind(int uVersion) {
        // Reads bits 4-7.
        return (uVersion >> 4) & 0x0F;
    }

    /** The call protocol version packed in a uversion. */
    public static int toProtoVersion(int uVersion) {
        // Reads bits 8-15. For example, 0x0A01 gives 10.
        return (uVersion >> 8) & 0xFF;
    }

    public static int getProtoVersion(int uVersion) {
        return toProtoVersion(uVersion);
    }

    /** An IPv4 address held in an int with its first byte lowest, as a dotted string. */
    public static String ipToString(int ip) {
        return DeviceInfoUtils.intToIp(ip);
    }
}
