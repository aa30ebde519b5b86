/*
 * Chooses which name to show for a contact or group member from several candidate names. Every
 * method gives a non-blank friend name priority. Otherwise it falls back through group name, group
 * nickname and system name in a fixed order. When nothing usable remains it can substitute the
 * localized no-name string, or an empty string when no Context is given. getDisplayNameAndNick
 * also builds a second, labelled string saying where the shown name came from.
 */
package com.yy.iheima.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.R;
import com.yy.iheima.util.StringUtils;

public class ContactNames {
  public static String getDisplayName(Context ctx, String friendName,
                                      String sysName, String groupName, String gNickname) {
    // Always applies the no-name fallback, so the result is never blank.
    return getDisplayNameChecked(ctx, friendName, sysName, groupName, gNickname, true);
  }

  /**
   * The fallback order is groupName, then gNickname, then sysName. For example, a blank friendName
   * and groupName with gNickname "Bo" gives "Bo". When checkfinal is false, a blank result is
   * returned as is, which is null if sysName is null.
   */
  public static String getDisplayNameChecked(Context ctx, String friendName,
                                             String sysName, String groupName,
                                             String gNickname,
                                             boolean checkfinal) {
    String result = null;
    if(StringUtils.isBlank(friendName)) {
      if(!StringUtils.isBlank(groupName)) {
        result = groupName;
      }
      else if(!StringUtils.isBlank(gNickname)) {
        result = gNickname;
      }
      else {
        result = sysName;
      }
      if(checkfinal && StringUtils.isBlank(result)) {
        if(ctx != null) {
          result = ctx.getString(R.string.no_name);
        }
        else {
          result = "";
        }
      }
      return result;
    }
    return friendName;
  }

  public static String getNameOrDefault(Context ctx, String friendName, String sysName, String groupName) {
    return getNameOrDefaultWithFlag(ctx, friendName, sysName, groupName, true);
  }

  /**
   * Works like getDisplayNameChecked without the group-nickname step: a blank friendName falls
   * back to groupName, then sysName, and flag controls the no-name substitution.
   */
  public static String getNameOrDefaultWithFlag(Context ctx, String friendName, String sysName, String groupName, boolean flag) {
    String result = null;
    if(StringUtils.isBlank(friendName)) {
      if(!StringUtils.isBlank(groupName)) {
        result = groupName;
      }
      else {
        result = sysName;
      }
      if(flag && StringUtils.isBlank(result)) {
        if(ctx != null) {
          result = ctx.getString(R.string.no_name);
        }
        else {
          result = "";
        }
      }
    }
    else {
      result = friendName;
    }

    return result;
  }

  /**
   * Returns the pair (name, messageName). messageName is a label string followed by the group
   * nickname or system name. It is replaced by the phonebook label plus groupName when both
   * friendName and groupName are set. It becomes null when memSysName alone supplies the name, or
   * when nothing does.
   */
  public static Pair<String, String> getDisplayNameAndNick(Context ctx,
                                                           String friendName,
                                                           String sysName,
                                                           String groupName,
                                                           String gNickname) {
    String messageName = "";
    String memSysName = "";
    String name = null;
    // gNickname wins over sysName as memSysName, the member's own name used below.
    if(!StringUtils.isBlank(gNickname)) {
      messageName = ctx.getString(R.string.group_nick_name) + gNickname;
      memSysName = gNickname;
    }
    else if(!StringUtils.isBlank(sysName)) {
      messageName = ctx.getString(R.string.user_name) + sysName;
      memSysName = sysName;
    }
    if(!StringUtils.isBlank(friendName)) {
      name = friendName;
      if(!StringUtils.isBlank(groupName)) {
        // Example: friendName "Ann" and memSysName "Bo" give "Ann(Bo)". If memSysName were also
        // "Ann", the name stays "Ann".
        if(!TextUtils.equals(friendName, memSysName)) {
          name = friendName + "(" + memSysName + ")";
        }
        messageName = ctx.getString(R.string.phonebook_name) + groupName;
      }
    }
    else if(!StringUtils.isBlank(groupName)) {
      name = groupName;
    }
    else if(!StringUtils.isBlank(memSysName)) {
      messageName = null;
      name = memSysName;
    }
    else {
      name = null;
      messageName = null;
    }

    // Only name gets the no-name fallback; messageName can still be null or an empty string.
    if(StringUtils.isBlank(name)) {
      if(ctx != null) {
        name = ctx.getString(R.string.no_name);
      }
      else {
        name = "";
      }
    }

    return new Pair<String, String>(name, messageName);
  }

}
