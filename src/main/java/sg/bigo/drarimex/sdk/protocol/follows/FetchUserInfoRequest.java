/*
 * Builds a request for user info columns. The layout is the SeqHeader fields, then uid, offset,
 * limit and a type byte, then a list of column-name strings. size and marshall must agree field
 * for field; unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.SeqHeader;

public class FetchUserInfoRequest extends SeqHeader {

	public int uid;
	public int limit;
	public int offset;
	public byte type;
	public List<String> userInfoColumns = new ArrayList<String>();

	@Override
	public int size() {
		// Three 4-byte ints plus one type byte add 13 bytes after the header, followed by whatever
		// ProtoUtil counts for the column list.
		return super.size() + 4 + 4 + 4 + 1 + ProtoUtil.calcListSize(userInfoColumns);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		super.marshall(out);
		out.putInt(uid);
		// On the wire, offset comes before limit, which is the reverse of the field declaration
		// order.
		out.putInt(offset);
		out.putInt(limit);
		out.put(type);
		ProtoUtil.marshallList(out, userInfoColumns, String.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid(").append((uid & 0xFFFFFFFFL)).append(") ");
		sb.append("limit(").append(limit).append(") ");
		sb.append("offset(").append(offset).append(") ");
		sb.append("type(").append(type).append(") ");
		sb.append("userInfoColumns(");
		for (String s : userInfoColumns) {
			sb.append(s).append(",");
		}
		// drop the trailing separator
		if (userInfoColumns.size() > 0)
			sb.deleteCharAt(sb.length() - 1);
		sb.append(") ");
		return sb.toString();
	}
}
