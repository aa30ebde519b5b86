/*
 * Holds the policy part of a call-mode answer, written through public fields and read through
 * CallPolicyView; toString formats it for logs.
 */
package sg.bigo.sdk.call.impl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CallPolicyInfo implements CallPolicyView {
  
  public int callId;
  public int allocRes;
  public int reason;
  public String blockMsg = "";
  public HashSet<String> incomingPhones = new HashSet<>();
  
  //----------------------------------
  // override
  //----------------------------------
  
  @Override
  public int getAllocRes() {
    return allocRes;
  }
  
  @Override
  public int getReason() {
    return reason;
  }
  
  @Override
  public String getBlockMsg() {
    return blockMsg;
  }
  
  @Override
  public Set<String> getIncomingPhones() {
    // Returns the live set, not a copy, so changes a caller makes alter this object.
    return incomingPhones;
  }
  
  //----------------------------------
  // override
  //----------------------------------
  
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    
    // Masking with 0xFFFFFFFFL prints each int as unsigned; for example, -1 prints as 4294967295.
    buf.append("callId(" + (callId & 0xFFFFFFFFL) + ") ");
    buf.append("allocRes(" + (allocRes & 0xFFFFFFFFL) + ") ");
    buf.append("reason(" + (reason & 0xFFFFFFFFL) + ") ");
    buf.append("incomingPhone(");
    // Phones print in the HashSet's iteration order, which is unspecified, and blockMsg is not
    // included.
    if (incomingPhones != null) {
      Iterator it = incomingPhones.iterator();
      while (it.hasNext()) {
        buf.append((String) it.next() + " ");
      }
      buf.append(")");
    }
    return buf.toString();
  }
  
}
