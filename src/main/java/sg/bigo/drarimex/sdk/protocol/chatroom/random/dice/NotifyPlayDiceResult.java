/*
 * Decodes a dice result notification from a ByteBuffer; size and marshall both throw
 * UnsupportedOperationException. Fields are read in wire order: uid, gameId, resCode, the dice
 * map, then option. A buffer that runs short surfaces as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.dice;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class NotifyPlayDiceResult implements Marshallable {

	public long gameId;
	public short resCode;
	public int uid;
	/**
	 * Passed to ProtoUtil during unmarshall as the target map, with Integer keys and Short values.
	 */
	public HashMap<Integer, Short> dice = new HashMap<Integer, Short>();
	public byte option;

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
			uid = in.getInt();
			gameId = in.getLong();
			resCode = in.getShort();
			ProtoUtil.unMarshallMap(in, dice, Integer.class, Short.class);
			option = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_NotifyPlayDiceResult");
		sb.append(" gid:").append(gameId);
		sb.append(" resCode:").append(resCode);
		sb.append(" dice:").append(dice);
		sb.append(" option:").append(option);
		return sb.toString();
	}

}
