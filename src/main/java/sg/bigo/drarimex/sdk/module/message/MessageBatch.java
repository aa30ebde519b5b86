/*
 * Carries a list of YYMessage objects plus a finished flag that tells the receiver whether more
 * batches follow, and serializes both through Marshallable. MessageCache fills one batch per
 * packet and splits long lists so that a batch stays within its byte limit.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class MessageBatch
  implements Marshallable
{
  /**
   * Defaults to true, so a new empty batch already reads as the last one.
   */
  public boolean finished = true;
  public List<YYMessage> messages = new ArrayList();

  public List<YYMessage> getMessagesForChat(long chatId)
  {
    ArrayList result = new ArrayList();
    Iterator iterator = this.messages.iterator();
    while (iterator.hasNext())
    {
      YYMessage message = (YYMessage)iterator.next();
      if (message.chatId == chatId)
        result.add(message);
    }
    return result;
  }

  public String toString()
  {
    int i = 0;
    StringBuilder builder = new StringBuilder();
    builder.append("isFinished = " + this.finished + " ");
    builder.append("size = " + this.messages.size());
    while (i < this.messages.size())
    {
      builder.append(" (").append(i).append(", ").append(this.messages.get(i).content).append(", ").append(this.messages.get(i).id).append(")");
      i++;
    }
    return builder.toString();
  }

  public int size()
  {
    // Four bytes for the finished flag, which is written as an int, plus whatever ProtoUtil
    // reports for the list.
    return 4 + ProtoUtil.sizeOf(this.messages);
  }

  public ByteBuffer marshall(ByteBuffer buffer)
  {
    buffer.putInt(this.finished ? 1 : 0);
    ProtoUtil.marshallList(buffer, this.messages, YYMessage.class);
    return buffer;
  }

  public void unmarshall(ByteBuffer buffer)
    throws InvalidProtocolData
  {
    // Any value other than 1 reads as false, which matches marshall's 1-or-0 encoding.
    this.finished = buffer.getInt() == 1;
    ProtoUtil.unmarshallList(buffer, this.messages, YYMessage.class);
  }
}
