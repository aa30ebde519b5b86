package com.yy.sdk.proto;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * A server address of a call: the IPv4 address as an int and its TCP and UDP ports.
 */
public class IpInfo implements Serializable, Marshallable {

    private static final long serialVersionUID = 1L;

    public int ip;
    public Vector<Short> tcpPorts = new Vector<>();
    public Vector<Short> udpPorts = new Vector<>();

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        // The int holds the address in network order read little-endian: lowest byte first.
        out.append(ip & 0xFF).append('.').append((ip >> 8) & 0xFF).append('.')
                .append((ip >> 16) & 0xFF).append('.').append((ip >>> 24) & 0xFF);
        out.append("|Tcp Ports ");
        for (Short port : tcpPorts) {
            out.append(port & 0xFFFF).append(' ');
        }
        out.append("Udp Ports ");
        for (Short port : udpPorts) {
            out.append(port & 0xFFFF).append(' ');
        }
        return out.toString();
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(tcpPorts) + ProtoCodec.calcMarshallSize(udpPorts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(ip);
        ProtoCodec.marshall(out, tcpPorts, Short.class);
        return ProtoCodec.marshall(out, udpPorts, Short.class);
    }

    /**
     * Ports are appended to the vectors, so a reused instance keeps its old entries.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ip = in.getInt();
        } catch (java.nio.BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        ProtoCodec.unMarshall(in, tcpPorts, Short.class);
        ProtoCodec.unMarshall(in, udpPorts, Short.class);
    }
}
