/*
 * Links ChatShowManager back to MessageCache: when the show-type lookup completes, the message
 * goes to processMessage with the status flag captured at construction.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;

class MessageStateCallback
  implements ChatShowManager.ShowMsgCallback
{
  final MessageCache cache;
  final boolean isStatus;

  MessageStateCallback(MessageCache cache, boolean isStatus)
  {
    this.cache = cache;
    this.isStatus = isStatus;
  }

  public void onComplete(YYMessage message)
  {
    this.cache.processMessage(message, this.isStatus);
  }
}
