/*
 * Decodes one page of a user's follow list. The layout is the CommonRes header, then uid, offset,
 * limit, an int isLastPage flag and lastFetchTime, then a list of FollowUserInfo entries read
 * through ProtoUtil. Only decoding is supported. toString prints uids as unsigned and numbers each
 * follow entry.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.CommonRes;

public class FetchFollowsResult extends CommonRes {

	public int uid;
	public int offset;
	public int limit;
	public int isLastPage;
	public long lastFetchTime;
	public List<FollowUserInfo> follows = new ArrayList<FollowUserInfo>();

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			// The common header must be consumed first so the reads that follow start at uid; an
			// underflow inside the header is also wrapped as InvalidProtocolData.
			super.unmarshall(in);
			uid = in.getInt();
			offset = in.getInt();
			limit = in.getInt();
			isLastPage = in.getInt();
			lastFetchTime = in.getLong();
			ProtoUtil.unMarshallList(in, follows, FollowUserInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(", ");
		// Masking with 0xFFFFFFFFL prints the uid as unsigned, so -1 shows as 4294967295.
		sb.append("uid(").append((uid & 0xFFFFFFFFL)).append(") ");
		sb.append("offset(").append(offset).append(") ");
		sb.append("limit(").append(limit).append(") ");
		sb.append("isLastPage(").append(isLastPage).append(") ");
		sb.append("lastFetchTime(").append(lastFetchTime).append(") ");
		sb.append("follows size(").append(follows.size()).append(") ");
		sb.append("\n follows (");
		// A running index, starting at 0, is printed before each entry.
		int i=0;
		for (FollowUserInfo f : follows) {
			sb.append("[").append(i++).append("]").append(f).append("\n");
		}
		sb.append(" )");
		return sb.toString();
	}

}
