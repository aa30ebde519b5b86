package sg.bigo.svcapi.proto;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.NetUtil;

/**
 * An IPv4 address as an int, plus its TCP and UDP port lists, encoded in that order.
 */
public class IpInfo implements Serializable, Marshallable {

    private static final long serialVersionUID = 1L;

    public int ip;
    public Vector<Short> tcpPorts = new Vector<Short>();
    public Vector<Short> udpPorts = new Vector<Short>();

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(NetUtil.ipToString(ip)).append("|Tcp Ports ");
        for (Short port : tcpPorts) {
            out.append(port).append(' ');
        }
        out.append("Udp Ports ");
        for (Short port : udpPorts) {
            out.append(port).append(' ');
        }
        return out.toString();
    }

    @Override
    public int size() {
        return 4 + ProtoMarshaller.calcMarshallSize(tcpPorts) + ProtoMarshaller.calcMarshallSize(udpPorts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(ip);
        ProtoMarshaller.marshall(out, tcpPorts, Short.class);
        ProtoMarshaller.marshall(out, udpPorts, Short.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ip = in.getInt();
            ProtoMarshaller.unMarshallList(in, tcpPorts, Short.class);
            ProtoMarshaller.unMarshallList(in, udpPorts, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
