package com.yy.iheima.datatypes;

import com.yy.sdk.module.app.AddBuddyFlags;

/**
 * One call-log record (a row of the calls table, with the names and avatar joined onto it).
 */
public class ChatMessageInfo {

  public int level;
  public long startTime, endTime;
  public int version;
  public String path;
  public String subject;
  public int width;
  public int height;
  public int statusCode;
  public int index;
  public int type;
  public String name;
  /** the name the server guessed for the phone */
  public String predictedName;
  public boolean isEncrypted;
  public String content;
  public String extra;
  public String summary;
  public String text;
  public String thumbUrl;
  public String url;
  public int errorCode;
  public String nickname;
  public String remark;
  public boolean isDeleted;
  public boolean isPinned;
  public String avatarUrl;
  public long expireTime;
  public long timestamp;
  public long lastUpdate;
  public int count;
  public int sendState;
  public boolean isHidden;
  public boolean isMuted;

  // The same columns under the names the call-log screens read: uid (index), phone (nickname, the
  // formatted number), direction (width), time (startTime), contactId (expireTime), lookupKey
  // (remark) and contactDetail (subject, the phone-book name).
  public int uid;
  public String phone;
  public int direction;
  public long time;
  public long contactId;
  public String lookupKey;
  public String contactDetail;

  // ... and under the names the test-data screen writes: srvMsgId (uid), nickImg (bill id),
  // nickColor (direction), isReaded (read), sendStatusCode (call type), serverTime (duration),
  // kind (end reason), kindData (chat id), nickName (formatted phone), isSend (raw phone).
  public int srvMsgId;
  public String nickImg;
  public int nickColor;
  public boolean isReaded;
  public int sendStatusCode;
  public int serverTime;
  public int kind;
  public long kindData;
  public String nickName;
  public String isSend;

  /**
   * Copies what a caller set under the other names onto the stored fields, where those are
   * still unset. Called before the record is written.
   */
  public void fillStoredFields() {
    // Zero, null and false count as unset, so a stored field that is meant to be 0 is overwritten
    // by its alias.
    if (index == 0) {
      // uid wins over srvMsgId; e.g. uid 0 and srvMsgId 7 give index 7.
      index = uid != 0 ? uid : srvMsgId;
    }
    if (nickname == null) {
      nickname = phone != null ? phone : nickName;
    }
    if (content == null) {
      content = isSend;
    }
    if (width == 0) {
      width = direction != 0 ? direction : nickColor;
    }
    if (startTime == 0) {
      startTime = time;
    }
    if (expireTime == 0) {
      expireTime = contactId;
    }
    if (remark == null) {
      remark = lookupKey;
    }
    if (subject == null) {
      subject = contactDetail;
    }
    if (avatarUrl == null) {
      avatarUrl = nickImg;
    }
    // A false isDeleted counts as unset, so isReaded can only set it to true, never back to false.
    if (!isDeleted) {
      isDeleted = isReaded;
    }
    if (sendState == 0) {
      sendState = sendStatusCode;
    }
    if (count == 0) {
      count = serverTime;
    }
    // type 0 cannot be told apart from unset, so kind replaces it.
    if (type == 0) {
      type = kind;
    }
    if (endTime == 0) {
      endTime = kindData;
    }
  }

  /** Copies the stored fields onto the other names. Called after the record is read. */
  public void fillReadFields() {
    // Unlike fillStoredFields, every alias is overwritten here, even one that was already set, so
    // reading after filling leaves both names equal.
    uid = srvMsgId = index;
    phone = nickName = nickname;
    isSend = content;
    direction = nickColor = width;
    time = startTime;
    contactId = expireTime;
    lookupKey = remark;
    contactDetail = subject;
    nickImg = avatarUrl;
    isReaded = isDeleted;
    sendStatusCode = sendState;
    serverTime = count;
    kind = type;
    kindData = endTime;
  }

  /**
   * Maps the flags and limitType to a type code. The first matching rule wins, so the fixed
   * limitType checks take precedence over isSingleTon and isPersonal.
   */
  public static int resolveTypeCode(boolean isBank, boolean isPersonal,
                                    boolean isSingleTon, int limitType, boolean isTotal) {
    // Every branch assigns res, so this initial 5 is never the returned value.
    int res = 5;
    if (isBank) {
      // 4352 (0x1100), 9472 (0x2500) and 768 (0x0300) are checked before isSingleTon and
      // isPersonal; e.g. a bank with isSingleTon and 768 gives 12.
      if (limitType == 4352) {
        res = 8;
      } else if (limitType == 9472) {
        res = 9;
      } else if (limitType == 768) {
        res = 12;
      } else if (limitType == 6144 && isPersonal) {
        res = 13;
      } else if (isSingleTon) {
        // The bank single list includes 0x0600, which the non-bank single list lacks, so 1536
        // gives 1 here and 3 there.
        switch (limitType) {
          case 0x1600: // 5632
          case 0x0100: // 256
          case 0x0D00: // 3328
          case 0x0700: // 1792
          case 0x3000: // 12288
          case 0x3100: // 12544
          case 0x0600: // 1536
            res = 1;
            break;
          default:
            res = 3;
        }
      } else if (isPersonal) {
        // Both case groups give 4; they are split but have the same effect.
        switch (limitType) {
          case 0x0C00: // 3072
          case 0x2200: // 8704
            res = 4;
            break;
          case 0x1900: // 6400
          case 0x1A00: // 6656
          case 0x1B00: // 6912
          case 0x1C00: // 7168
          case 0x1700: // 5888
          case 0x3000: // 12288
          case 0x3100: // 12544
            res = 4;
            break;
          case 0x0100: // 256
          case 0x0700: // 1792
            res = 5;
            break;
          default:
            res = 2;
        }
      } else {
        // Bank, neither single nor personal: only 0x1700 to 0x1C00 give 10.
        switch (limitType) {
          case 0x1800: // 6144
          case 0x1900: // 6400
          case 0x1A00: // 6656
          case 0x1B00: // 6912
          case 0x1C00: // 7168
          case 0x1700: // 5888
            res = 10;
            break;
          case 0x0700: // 1792
            res = 5;
            break;
          case 0x0100: // 256
            // Only 256 depends on isTotal: true gives 2, false gives 5.
            if (isTotal) {
              res = 2;
            } else {
              res = 5;
            }
            break;
          default:
            res = 2;
        }
      }
    } else {
      if (limitType == 4352) { // 0x1100
        res = 8;
      } else if (limitType == 9472) { // 0x2500
        res = 9;
      } else if (limitType == 768) { // 0x0300
        res = 12;
      } else if (limitType == 6144) { // 0x1800
        res = 13;
      } else {
        if (isSingleTon) {
          switch (limitType) {
            case 0x1600: // 5632
            case 0x0100: // 256
            case 0x0D00: // 3328
            case 0x0700: // 1792
            case 0x3000: // 12288
            case 0x3100: // 12544
              res = 1;
              break;
            default:
              res = 3;
          }
        } else {
          // The non-bank, non-single path ignores isPersonal and isTotal; it only tells 7 from 6.
          switch (limitType) {
            case 0x0100: // 256
            case 0x0E00: // 3584
            case 0x0700: // 1792
            case 0x0D00: // 3328
              res = 7;
              break;
            default:
              res = 6;
          }
        }
      }
    }
    return res;
  }

  public boolean isAvailable() {
    // Reports the enabled flag from statusCode when one is specified; otherwise returns isMuted.
    if (AddBuddyFlags.isSpecified(statusCode)) {
      return AddBuddyFlags.isEnabled(statusCode);
    } else {
      return isMuted;
    }
  }

  /**
   * Requires a positive count and a sendState of 0, 1, 2 or 4. Zero or negative counts, and states
   * such as 3, return false.
   */
  public boolean isSendable() {
    // check card's count
    if (count > 0) {
      // There is no default case, so any other state, such as 3 or -1, returns false.
      switch (sendState) {
        case 0:
        case 1:
        case 2:
        case 4:
          return true;
      }
    }
    return false;
  }

}
