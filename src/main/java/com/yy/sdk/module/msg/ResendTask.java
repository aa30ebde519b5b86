package com.yy.sdk.module.msg;

/**
 * Runs scheduleResend on the handler thread.
 */
class ResendTask implements Runnable {
  final MessageSender sender;

  ResendTask(MessageSender sender) {
    this.sender = sender;
  }

  @Override
  public void run() {
    sender.scheduleResend();
  }
}
