/*
 * Decodes a room ranking reply: fixed header fields, a length-prefixed information string, then a
 * list of RoomUserRankingInfo entries read through ProtoUtil. It is receive-only, so size and
 * marshall throw. toString prints uid as unsigned, along with the list, for logging.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomRankingRes implements Marshallable {
	

    /** 用户id */
    public int uid;

    /** 房间id */
    public long roomId;

    /** appid */
    public int appId;

    /** 消息标志 */
    public int seqId;

    /** 处理结果 */
    public int resCode;

    /**
     * Starts as an empty string so toString shows nothing rather than null before a decode.
     */
    public String information = new String();

    /** 房间用户排名信息列表 */
    public List<RoomUserRankingInfo> roomUserRankingInfo = new ArrayList<RoomUserRankingInfo>();


	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			// Wire order puts the 8-byte roomId second, before appId and seqId.
			roomId = in.getLong();
			appId = in.getInt();
			seqId = in.getInt();
			resCode = in.getInt();
			information = ProtoUtil.unMarshallString(in);
			// The list object declared above is filled in place, so it must be non-null before
			// decoding.
			ProtoUtil.unMarshallList(in, roomUserRankingInfo, RoomUserRankingInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
        
	}

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid:");
		// Masking with 0x0ffffffffL widens uid to long without sign extension, so a uid of -1
		// prints as 4294967295.
		sb.append(uid&0x0ffffffffL);
		sb.append(", roomId:");
		sb.append(roomId);
		sb.append(", appId:");
		sb.append(appId);
		sb.append(", seqId:");
		sb.append(seqId);
		sb.append(", resCode:");
		sb.append(resCode);
		sb.append(", information:");
		sb.append(information);
		sb.append(", roomUserRankingInfo:[");
		// The list's own toString already adds brackets, so the output reads like [[a, b]].
		sb.append(roomUserRankingInfo.toString());
		sb.append("]");
		return sb.toString();
	}
	
}
