/*
 * Binary packet made of a PacketHeader, an int code and a length-prefixed byte array. marshall
 * writes these in that order and unmarshall reads them back the same way.
 */
package sg.bigo.svcapi.proto.packet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class BytesPacket implements Marshallable {

	public PacketHeader header;
	public int code;
	public byte[] data;
	
	public BytesPacket() {
		
	}

	/**
	 * Header bytes, plus 4 for the code, 4 for the length prefix and the data itself: 3 data bytes
	 * give 20 + 4 + 4 + 3 = 31. Like marshall, it needs header to be set.
	 */
	public int size() {
		int size = 0;
		if (data != null) {
			size += (4 + data.length + 4);
		} else {
			size += (4 + 4);
		}
		size += header.size();
		return size;
	}

	/**
	 * The buffer must have at least size() bytes left; null data is written as a length of 0.
	 */
	public ByteBuffer marshall(ByteBuffer out) {
		out = header.marshall(out);
		out.putInt(code);

		if (data != null) {
            out.putInt(data.length);
            out.put(data);
        } else {
        	out.putInt(0);
        }

		return out;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			header = new PacketHeader();
			header.unmarshall(in);
			code = in.getInt();

			int size = in.getInt();
            // A negative length, or one longer than what is left, is rejected before any array is
            // allocated.
            if ((size < 0) || (size > in.remaining())) {
                throw new InvalidProtocolData("(size < 0) || (size > in.remaining())");
            }

            if (size > 0) {
                data = new byte[size];
                in.get(data);
            } else {
            	// A zero length decodes to null, so an empty array and null both come back as
            	// null.
            	data = null;
            }
		} catch (BufferUnderflowException exc) {
			throw new InvalidProtocolData(exc);
		}
	}

}
