/*
 * Two-way record of a phone call between a sender and a peer. It holds fixed-width ints and one
 * short, with two byte arrays placed among them. size, marshall and unmarshall walk the same nine
 * fields in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PhoneCallInfo implements Marshallable 
{
	public int senderUid;
	public short senderChnn;
	public int longitude;
	public int latitude;
	public int peerUid;
	public byte peerPhone[];
	public int appId;
	public int seqId;
	public byte callerPhone[];
	
	@Override
	public int size()
	{
		// 4+2+4+4+4 covers senderUid, senderChnn (a short), longitude, latitude and peerUid. The
		// next two 4s are appId and seqId, which sit between the two phone arrays.
		return 4 + 2 + 4 + 4 + 4 + ProtoUtil.sizeOf(peerPhone) + 4 + 4 + ProtoUtil.sizeOf(callerPhone);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out)
	{
		out.putInt(senderUid);
		out.putShort(senderChnn);
		out.putInt(longitude);
		out.putInt(latitude);
		out.putInt(peerUid);
		
		// The byte arrays are written between fixed fields, so the reader can only find where
		// appId starts by decoding peerPhone's encoded form first.
		ProtoUtil.marshall(out, peerPhone);
		out.putInt(appId);		
		out.putInt(seqId);		
		ProtoUtil.marshall(out, callerPhone);
		
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData
	{
		try
		{
			senderUid = in.getInt();
			senderChnn = in.getShort();
			longitude = in.getInt();
			latitude = in.getInt();
			peerUid = in.getInt();
			
			// peerPhone is replaced with the array returned by ProtoUtil.unmarshallBytes, and
			// callerPhone is replaced the same way below.
			peerPhone = ProtoUtil.unmarshallBytes(in);
			appId = in.getInt();
			seqId = in.getInt();
			callerPhone = ProtoUtil.unmarshallBytes(in);
        }
        catch(BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("senderUid(").append(senderUid & 0xFFFFFFFFL).append(") ");
		sb.append("senderChnn(").append(senderChnn).append(") ");
		sb.append("longtitude(").append(longitude & 0xFFFFFFFFL).append(") ");
		sb.append("latitude(").append(latitude & 0xFFFFFFFFL).append(") ");
		sb.append("peerUid(").append(peerUid & 0xFFFFFFFFL).append(") ");
		// A null phone array is left out of the output. new String decodes the bytes with the
		// platform default charset.
		if (peerPhone != null)
			sb.append("peerPhone(").append(new String(peerPhone)).append(") ");
		sb.append("appId(").append(appId & 0xFFFFFFFFL).append(") ");
		sb.append("seqId(").append(seqId & 0xFFFFFFFFL).append(") ");
		
		if (callerPhone != null)
			sb.append("callerPhone(").append(new String(callerPhone)).append(") ");
		
		return sb.toString();
	}
}
