/*
 * An ArrayList preloaded with two string prefixes each time an instance is constructed.
 */
package com.garvato.core.channel;

import java.util.ArrayList;

final class ForbiddenPrefixList extends ArrayList<String> {
  ForbiddenPrefixList() {
    add("<?xml");
    add("yy://");
  }
}
