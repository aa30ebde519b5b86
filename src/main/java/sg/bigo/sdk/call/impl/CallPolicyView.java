/*
 * Read-only view of a call's policy answer, implemented by CallPolicyInfo.
 */
package sg.bigo.sdk.call.impl;

import java.util.Set;

public interface CallPolicyView {
  
  int getAllocRes();
  
  int getReason();
  
  String getBlockMsg();
  
  Set<String> getIncomingPhones();
}
