/*
 * Union message whose content is "/{rmunion:" plus a JSON object carrying startTs and endTs bounds
 * and a total count, with further fields depending on the form. genMessageText writes the older
 * form with tail and head fields; genV3MessageText writes the version 3 form with end sequence,
 * request count, direction and "ver". parse reads either form, infers version 1, 2 or the stated
 * "ver", and fills defaults for missing fields. The Parcel methods carry the stored fields but not
 * curTailTs, curHeadTs or mIsOldVersion.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYUnionMessage extends YYMessage {

  private static final long serialVersionUID = -4910548927566907848L;
  /**
   * Prefix length including the colon. parse skips this many characters after checking only for
   * "/{rmunion".
   */
  private static final int CONTENT_PREFIX_SIZE = "/{rmunion:".length();
  /**
   * Always written as "ver" by genV3MessageText, whatever the version field holds.
   */
  public static final int VERSION = 3;

  private static final String JSON_KEY_START_TS = "startts";
  private static final String JSON_KEY_END_TS = "endts";
  private static final String JSON_KEY_TAIL_TS = "tailTs";
  private static final String JSON_KEY_HEAD_TS = "headTs";
  private static final String JSON_KEY_COUNT_OF_TAILTS = "countOfTailTs";
  private static final String JSON_KEY_COUNT_OF_HEADTS = "countOfHeadTs";
  private static final String JSON_KEY_TOTAL = "total";
  private static final String JSON_KEY_END_SEQ = "endSeq";
  private static final String JSON_KEY_VER = "ver";
  private static final String JSON_KEY_REQ_COUNT = "reqCount";
  private static final String JSON_KEY_REQ_REVERSE = "reqReverse";

  public static final Parcelable.Creator<YYUnionMessage> CREATOR = new YYUnionMessageCreator();

  public int reqCount;
  public boolean reqReverse;
  public int version;
  public long startTs;
  public long endTs;
  public int total;
  public int countOfTailTs;
  public int countOfHeadTs;
  public long endSeq;
  /**
   * parse resets these cursors to startTs and endTs. They are never written to JSON or the Parcel.
   */
  public long curTailTs;
  public long curHeadTs;
  public long tailTs;
  public long headTs;
  /**
   * parse sets this to true only when neither "ver" nor "tailTs" is present, and never sets it
   * back to false.
   */
  boolean mIsOldVersion;

  /**
   * True once the tail and head counts together reach total. For example, 3 + 2 with total 5 is
   * complete, while 3 + 1 is not.
   */
  public boolean isAllPulled() {
    return countOfTailTs + countOfHeadTs >= total;
  }

  /**
   * Writes the older form without "ver". Because tailTs is always present here, parsing this text
   * yields version 2. endSeq, reqCount and reqReverse are not written.
   */
  public void genMessageText() {
    JSONObject json = new JSONObject();
    try {
      json.put(JSON_KEY_START_TS, startTs);
      json.put(JSON_KEY_END_TS, endTs);
      json.put(JSON_KEY_TAIL_TS, tailTs);
      json.put(JSON_KEY_HEAD_TS, headTs);
      json.put(JSON_KEY_COUNT_OF_TAILTS, countOfTailTs);
      json.put(JSON_KEY_COUNT_OF_HEADTS, countOfHeadTs);
      json.put(JSON_KEY_TOTAL, total);
    } catch (JSONException e) {
      throw new IllegalArgumentException(
          "YYUnionMessage genMessageText: compose json failed" + e);
    }
    content = "/{rmunion:" + json.toString();
  }

  /**
   * The version 3 form has no tail or head fields, so parse derives tailTs and headTs from startTs
   * and endTs.
   */
  public void genV3MessageText() {
    JSONObject json = new JSONObject();
    try {
      json.put(JSON_KEY_START_TS, startTs);
      json.put(JSON_KEY_END_TS, endTs);
      json.put(JSON_KEY_TOTAL, total);
      json.put(JSON_KEY_END_SEQ, endSeq);
      json.put(JSON_KEY_VER, VERSION);
      json.put(JSON_KEY_REQ_COUNT, reqCount);
      json.put(JSON_KEY_REQ_REVERSE, reqReverse);
    } catch (JSONException e) {
      throw new IllegalArgumentException(
          "YYUnionMessage genMessageText: compose json failed" + e);
    }
    content = "/{rmunion:" + json.toString();
  }

  /**
   * Compares only startTs, endTs, total, endSeq and version. Counts and request fields are
   * ignored, and null gives false.
   */
  public boolean isEqual(YYUnionMessage message) {
    if (message == null) {
      return false;
    }
    return startTs == message.startTs && endTs == message.endTs && total == message.total
        && endSeq == message.endSeq && version == message.version;
  }

  public boolean parse(String text) {
    boolean ret = true;
    if (TextUtils.isEmpty(text)) {
      throw new IllegalArgumentException(
          "YYUnionMessage parse: empty text");
    }
    if (!text.startsWith("/{rmunion")) {
      throw new IllegalArgumentException("not a union message");
    }
    // Skips "/{rmunion:", assuming the colon follows the checked marker.
    String json = text.substring(CONTENT_PREFIX_SIZE);
    try {
      JSONObject parsedJson = new JSONObject(json);
      this.startTs = parsedJson.optLong(JSON_KEY_START_TS);
      this.endTs = parsedJson.optLong(JSON_KEY_END_TS);
      this.total = parsedJson.optInt(JSON_KEY_TOTAL);
      // Version inference: a present "ver" is used as is. Otherwise a present "tailTs" means
      // version 2, and neither means version 1. isNull is also true for an explicit JSON null.
      if (parsedJson.isNull(JSON_KEY_VER)) {
        if (parsedJson.isNull(JSON_KEY_TAIL_TS)) {
          this.mIsOldVersion = true;
          this.version = 1;
        } else {
          this.version = 2;
        }
      } else {
        this.version = parsedJson.optInt(JSON_KEY_VER);
      }
      // Missing request fields default to 0 and false, as in texts written before version 3.
      if (parsedJson.isNull(JSON_KEY_REQ_COUNT)) {
        this.reqCount = 0;
      } else {
        this.reqCount = parsedJson.optInt(JSON_KEY_REQ_COUNT);
      }
      if (parsedJson.isNull(JSON_KEY_REQ_REVERSE)) {
        this.reqReverse = false;
      } else {
        this.reqReverse = parsedJson.optBoolean(JSON_KEY_REQ_REVERSE);
      }
      this.tailTs = parsedJson.optLong(JSON_KEY_TAIL_TS);
      // A missing or zero tailTs becomes startTs + 1, so startTs 1000 gives tailTs 1001.
      if (this.tailTs == 0) {
        this.tailTs = this.startTs + 1;
      }
      // Read with optLong since endSeq is a long, so values beyond the int range are
      // kept whole.
      this.endSeq = parsedJson.optLong(JSON_KEY_END_SEQ);
      this.headTs = parsedJson.optLong(JSON_KEY_HEAD_TS);
      // Likewise, a missing or zero headTs becomes endTs - 1, so endTs 2000 gives headTs 1999.
      if (this.headTs == 0) {
        this.headTs = this.endTs - 1;
      }
      this.countOfTailTs = parsedJson.optInt(JSON_KEY_COUNT_OF_TAILTS);
      this.countOfHeadTs = parsedJson.optInt(JSON_KEY_COUNT_OF_HEADTS);
      // Cursors start at the outer bounds on every successful parse.
      this.curTailTs = this.startTs;
      this.curHeadTs = this.endTs;
    } catch (JSONException e) {
      // Only malformed JSON returns false. Empty or wrongly prefixed text throws
      // IllegalArgumentException.
      ret = false;
      BaseLogger.errorWithThrowable("yymeet-message",
          "YYUnionMessage parse: parse failed: ", e);
    }
    return ret;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order after the superclass fields must match readFromParcel exactly. reqReverse is
    // stored as a single byte, 1 or 0.
    super.writeToParcel(dest, flags);
    dest.writeLong(startTs);
    dest.writeLong(endTs);
    dest.writeInt(total);
    dest.writeLong(tailTs);
    dest.writeLong(headTs);
    dest.writeInt(countOfTailTs);
    dest.writeInt(countOfHeadTs);
    dest.writeLong(endSeq);
    dest.writeInt(version);
    dest.writeInt(reqCount);
    dest.writeByte((byte) (reqReverse ? 1 : 0));
  }

  @Override
  public void readFromParcel(Parcel src) {
    // curTailTs, curHeadTs and mIsOldVersion are not read here, so they keep whatever values the
    // object already had.
    super.readFromParcel(src);
    this.startTs = src.readLong();
    this.endTs = src.readLong();
    this.total = src.readInt();
    this.tailTs = src.readLong();
    this.headTs = src.readLong();
    this.countOfTailTs = src.readInt();
    this.countOfHeadTs = src.readInt();
    this.endSeq = src.readLong();
    this.version = src.readInt();
    this.reqCount = src.readInt();
    this.reqReverse = src.readByte() == 1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public YYUnionMessage() {
    super();
  }

  /**
   * Package-private constructor used by YYUnionMessageCreator to unparcel.
   */
  YYUnionMessage(Parcel src) {
    super();
    this.readFromParcel(src);
  }

  /**
   * The log dump includes the cursor fields, which the Parcel does not carry.
   */
  public String toString() {
    String str = "startTs(" + startTs + ") ";
    str += "endTs(" + endTs + ") ";
    str += "tailTs(" + tailTs + ") ";
    str += "headTs(" + headTs + ") ";
    str += "curTailTs(" + curTailTs + ") ";
    str += "curHeadTs(" + curHeadTs + ") ";
    str += "countOfTailTs(" + countOfTailTs + ") ";
    str += "countOfHeadTs(" + countOfHeadTs + ") ";
    str += "total(" + total + ") ";
    str += "endSeq(" + endSeq + ") ";
    str += "version(" + version + ") ";
    str += "reqCount(" + reqCount + ") ";
    str += "reqReverse(" + reqReverse + ") ";
    return str;
  }

}
