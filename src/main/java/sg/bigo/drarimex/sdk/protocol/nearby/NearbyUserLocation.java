/*
 * Encodes a nearby-users query, writing the SeqHeader fields first and then uid, longitude,
 * latitude, startDistance, leastNumber, deltaSecond and sex. It only sends, since unmarshall
 * throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.nearby;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.SeqHeader;

public class NearbyUserLocation extends SeqHeader {
  public int uid;
  public int longitude;
  public int latitude;
  public int startDistance;
  public int leastNumber;
  public int deltaSecond;
  public byte sex;

  /**
   * size in bytes.
   */
  @Override
  public int size() {
    // Six ints give 24 bytes and sex adds 1, on top of whatever SeqHeader reports for its own
    // fields.
    return super.size() + 24 + 1;
  }

  @Override
  public ByteBuffer marshall(ByteBuffer out) {
    // The header bytes are written first, ahead of this class's fields, in the same order that
    // size counts them.
    super.marshall(out);
    out.putInt(uid);
    out.putInt(longitude);
    out.putInt(latitude);
    out.putInt(startDistance);
    out.putInt(leastNumber);
    out.putInt(deltaSecond);
    out.put(sex);
    return out;
  }

  @Override
  public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    throw new UnsupportedOperationException();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("");
    builder.append("seqId(" + ((long) seqId & 0xFFFFFFFFL) + ") ");
    builder.append("uid(" + ((long) uid & 0xFFFFFFFFL) + ") ");
    builder.append("longitude(" + longitude + ") ");
    builder.append("latitude(" + latitude + ") ");
    builder.append("start_distance(" + startDistance + ") ");
    builder.append("least_number(" + leastNumber + ") ");
    builder.append("delta_second(" + deltaSecond + ") ");
    builder.append("sex(" + (int) sex + ") ");
    return builder.toString();
  }
}
