/*
 * Decodes a pushed notice made of an int interval and a collection of strings added to contents,
 * and toString renders both as text. Size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomRoomNoticePush implements Marshallable {
  public int interval;
  public Vector<String> contents = new Vector<String>();

  @Override
  public int size() {
    throw new UnsupportedOperationException();
  }

  @Override
  public ByteBuffer marshall(ByteBuffer bb) {
    throw new UnsupportedOperationException();
  }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        this.interval = payload.getInt();
        ProtoUtil.unmarshallCollection(payload, this.contents, String.class);
    }

  @Override
  public String toString() {
    // Vector's toString prints the strings in bracketed, comma-separated form.
    return "PCS_SendRandomRoomNotice interval:" + interval
        + " contents:" + contents;
  }
}
