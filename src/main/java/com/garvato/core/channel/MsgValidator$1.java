package com.garvato.core.channel;

import java.util.ArrayList;

/**
 * Holds the message prefixes that MsgValidator checks for.
 */
final class MsgValidator$1 extends ArrayList<String> {
  MsgValidator$1() {
    add("<?xml");
    add("yy://");
  }
}
