/*
 * Holds an IPv4 address as an int together with lists of TCP and UDP ports, and converts it to and
 * from a ByteBuffer. marshall writes the address as four bytes and then each port list through
 * ProtoUtil. unmarshall reads the fields back in that same order, and size must equal the number
 * of bytes marshall writes.
 */
package sg.bigo.drarimex.sdk.proto;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class IpInfo implements Serializable, Marshallable {

    private static final long serialVersionUID = 1L;

    public int ip;
    public Vector<Short> tcpPorts;
    public Vector<Short> udpPorts;

    /**
     * Both vectors start empty, not null, so toString, size and marshall all work on a fresh
     * instance.
     */
    public IpInfo() {
        ip = 0;
        tcpPorts = new Vector<Short>();
        udpPorts = new Vector<Short>();
    }
    
    @Override
    public String toString(){
    	StringBuilder out = new StringBuilder();
    	out.append(NetworkUtil.intToIp(ip));
    	out.append("|");
    	out.append("Tcp Ports ");
    	for(Short port : tcpPorts){
    		out.append(port);
    		out.append(" ");
    	}
    	out.append("Udp Ports ");
    	// Each port is followed by a space, so the text ends with one; a port number above 32767
    	// stored in a Short prints as negative.
    	for(Short port : udpPorts){
    		out.append(port);
    		out.append(" ");
    	}
    	return out.toString();
    }

    @Override
    public int size() {
        // The 4 counts the int address; each list adds whatever ProtoUtil.size reports for it.
        return 4 + ProtoUtil.size(tcpPorts) + ProtoUtil.size(udpPorts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(ip);
        out = ProtoUtil.marshall(out, tcpPorts, Short.class);
        out = ProtoUtil.marshall(out, udpPorts, Short.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ip = in.getInt();
            ProtoUtil.unmarshall(in, tcpPorts, Short.class);
            ProtoUtil.unmarshall(in, udpPorts, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
