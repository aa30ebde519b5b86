package sg.bigo.sdk.network.lbs;

import java.nio.BufferUnderflowException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * What the LBS servers answer a login or address request with: the result code, the user's uid
 * and cookie, and the linkd servers to use (TCP ones, then UDP ones); an account query's answer
 * adds the account's password salt at the end.
 */
public class LbsResult implements Marshallable {
    public int resCode;
    /** The flag of the request answered, echoed. */
    public int seqId;
    public int uid;
    public byte[] cookie;
    public List<ServerInfo> linkdServers = new ArrayList<ServerInfo>();
    public List<ServerInfo> udpServers = new ArrayList<ServerInfo>();
    /** The account's password salt; only an account query's answer carries it. */
    public byte[] salt;

    /**
     * A server: host name or dotted address, and its ports.
     */
    public static class ServerInfo implements Marshallable {
        public String host;
        public List<Short> ports = new ArrayList<Short>();

        @Override
        public int size() {
            return ProtoMarshaller.calcMarshallSize(host) + ProtoMarshaller.calcMarshallSize(ports);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            ProtoMarshaller.marshall(out, host);
            ProtoMarshaller.marshall(out, ports, Short.class);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            host = ProtoMarshaller.unMarshallShortString(in);
            ports.clear();
            ProtoMarshaller.unMarshallList(in, ports, Short.class);
        }

        @Override
        public String toString() {
            return host + ports;
        }
    }

    @Override
    public int size() {
        // The 12 bytes are resCode, seqId and uid at 4 bytes each. The salt counts only when set,
        // as marshall writes it only then.
        return 12 + ProtoMarshaller.calcMarshallSize(cookie) + ProtoMarshaller.calcMarshallSize(linkdServers)
                + ProtoMarshaller.calcMarshallSize(udpServers) + (salt == null ? 0 : ProtoMarshaller.calcMarshallSize(salt));
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(seqId);
        out.putInt(uid);
        ProtoMarshaller.marshall(out, cookie);
        ProtoMarshaller.marshall(out, linkdServers, ServerInfo.class);
        ProtoMarshaller.marshall(out, udpServers, ServerInfo.class);
        if (salt != null) {
            ProtoMarshaller.marshall(out, salt);
        }
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            cookie = ProtoMarshaller.unMarshallShortByteArray(in);
            // Both lists are cleared before filling, so a reused object keeps no servers from an
            // earlier answer.
            linkdServers.clear();
            ProtoMarshaller.unMarshallList(in, linkdServers, ServerInfo.class);
            udpServers.clear();
            ProtoMarshaller.unMarshallList(in, udpServers, ServerInfo.class);
            // The salt's short length prefix takes 2 bytes, so fewer than that means an answer
            // without salt. salt then keeps whatever it held before.
            if (in.remaining() >= 2) {
                salt = ProtoMarshaller.unMarshallShortByteArray(in);
            }
        } catch (BufferUnderflowException e) {
            // Reading past the end becomes InvalidProtocolData, so callers handle a short packet
            // like any other bad answer.
            throw new InvalidProtocolData(e);
        }
    }

    /** Each server's first port with its address; hosts that don't resolve are left out. */
    public static ArrayList<InetSocketAddress> toAddresses(List<ServerInfo> servers) {
        ArrayList<InetSocketAddress> out = new ArrayList<InetSocketAddress>();
        for (ServerInfo info : servers) {
            // Servers without a host or without any port give no address.
            if (info.host == null || info.ports.isEmpty()) {
                continue;
            }
            try {
                // Ports are stored as signed shorts, and the mask restores the unsigned value:
                // 40000 arrives as -25536 and becomes 40000 again. getByName may do a DNS lookup
                // and block.
                out.add(new InetSocketAddress(InetAddress.getByName(info.host), info.ports.get(0) & 0xFFFF));
            } catch (UnknownHostException e) {
                // left out: the host does not resolve
            }
        }
        return out;
    }
}
