/*
 * Encodes an outbound flag-setting request as three ints, a string and one boolean byte, and adds
 * static helpers that set or clear the low two bits of an int flag word.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionFlagsReq implements Marshallable {
		
	public int seqId;
	public int targetUid;
	public int adminUid;
	public String note;
	public boolean enabled;
	
	@Override
	public int size() {
		// The size is three 4-byte ints, plus the string's encoded length as ProtoUtil reports it,
		// plus one byte for enabled. It must match what marshall writes.
		return 4 + 4 + 4 + ProtoUtil.stringSize(note) + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(targetUid);
		out.putInt(adminUid);
		ProtoUtil.writeString(out, note);
		out.put((byte) (enabled ? 1 : 0));
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}
	
	/** Flag 1 is bit 0x01, flag 2 is bit 0x02. **/
	private static boolean isFlag1Set(int flags) {
		return (flags & 0x01) != 0x00;
	}
	
	private static boolean isFlag2Set(int flags) {
		return (flags & 0x02) != 0x00;
	}
	
	public static int withFlag1(int flags, boolean have1st) {
		// The word changes only when the bit disagrees, so adding or subtracting 0x01 never
		// carries into other bits. For example, withFlag1(2, true) gives 3 and withFlag1(3, true)
		// stays 3.
		if (have1st != isFlag1Set(flags)) {
			if (have1st) {
				flags = flags + 0x01;
			} else {
				flags = flags - 0x01;
			}
		}
		return flags;
	}
	
	public static int withFlag2(int flags, boolean have2nd) {
		if (have2nd != isFlag2Set(flags)) {
			if (have2nd) {
				flags = flags + 0x02;
			} else {
				flags = flags - 0x02;
			}
		}
		return flags;
	}
	
}
