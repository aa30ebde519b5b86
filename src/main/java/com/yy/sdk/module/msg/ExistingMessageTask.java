/*
 * Runnable that calls MessageSender.sendExisting for one stored message when the sender's work
 * handler runs it.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.datatypes.YYMessage;

class ExistingMessageTask implements Runnable {
  final MessageSender sender;
  final YYMessage message;

  ExistingMessageTask(MessageSender sender, YYMessage message) {
    this.sender = sender;
    this.message = message;
  }

  @Override
  public void run() {
    sender.sendExisting(message);
  }
}
