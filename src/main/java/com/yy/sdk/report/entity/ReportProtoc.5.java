package com.yy.sdk.report.entity;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.f;
import com.yy.protobuf.g;
import java.util.List;

public final class ReportProtoc {

  /**
   * Read view of an Event message: each optional string has a has-method for presence and a getter
   * for its value, and ext is a repeated list read by index or as a whole.
   */
  public interface EventOrBuilder {

    boolean hasEid();

    String getEid();

    boolean hasEidDesc();

    String getEidDesc();

    boolean hasDur();

    String getDur();

    boolean hasNum();

    String getNum();

    boolean hasGse();

    String getGse();

    boolean hasDty();

    String getDty();

    boolean hasAti();

    String getAti();

    boolean hasContent();

    String getContent();

    boolean hasAct();

    String getAct();

    boolean hasPro();

    String getPro();

    boolean hasGam();

    String getGam();

    boolean hasContentid();

    String getContentid();

    boolean hasSessionId();

    String getSessionId();

    /**
     * Returns every ext entry in order; getExtCount gives its size and getExt(i) expects 0 <= i <
     * that count.
     */
    List<KeyValue> getExtList();

    KeyValue getExt(int i);

    int getExtCount();
  }

  /**
   * Protobuf type {@code SessionData}
   */
  public static final class SessionData extends GeneratedMessageLite implements SessionDataOrBuilder {
    /**
     * Copies state from the builder through the superclass; the builder fills the fields and
     * bitField0_.
     */
    private SessionData(Builder builder) {
      super(builder);
    }

    /**
     * Skips builder copying; used only for the default instance, whose fields come from
     * initFields.
     */
    private SessionData(boolean noInit) {
    }

    /**
     * Shared default instance built through the no-init constructor; its fields are set only by
     * the static block below, so nothing may read it before that runs.
     */
    private static final SessionData defaultInstance = new SessionData(true);

    static {
      // Must run after defaultInstance is assigned, because initFields works on that instance.
      defaultInstance.initFields();
    }

    /**
     * Fixed serial version so the serialized form stays stable across builds of this class.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Holds the has-bits for the optional string fields; a field whose bit is clear reads as
     * absent even if its backing object is non-null.
     */
    private int bitField0_;
    /**
     * Caches the initialization check; -1 means not yet computed.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Caches the encoded size; -1 means not yet computed, and it must stay valid because the
     * message is not changed after building.
     */
    private int memoizedSerializedSize = -1;

    public static SessionData getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Returns the same shared instance as getDefaultInstance, typed as the base g.
     */
    public g getDefaultInstanceForType() {
      return getDefaultInstanceForType_2();
    }

    public SessionData getDefaultInstanceForType_2() {
      return defaultInstance;
    }

    /**
     * Delegates to the typed variant so callers of the base interface get a SessionData builder.
     */
    public g.a_2 newBuilderForType() {
      return newBuilderForType_2();
    }

    /**
     * Delegates to the typed variant; the new builder starts from this message's values.
     */
    public g.a_2 toBuilder() {
      return toBuilder_2();
    }

    /**
     * Field numbers are the wire tags and must not change, or data written earlier will be read
     * into the wrong field.
     */
    public static final int ACT_FIELD_NUMBER = 1;
    private Object act_;

    /**
     * <code>optional string act = 1;</code>
     */
    public boolean hasAct() {
      // Presence lives in bitField0_, one bit per field in declaration order: act is bit 0 (0x1),
      // sessionId bit 1 (0x2), up to ive at bit 19 (0x80000). A field number n maps to mask 1 <<
      // (n - 1) here, so 20 gives 0x80000.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * <code>optional string act = 1;</code>
     */
    public String getAct() {
      // The field holds either a String or a com.yy.protobuf.b; whichever form was last asked for
      // replaces the other, so readers must always check the type rather than assume one.
      Object ref = act_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        // The decoded String is cached only when f.a accepts the bytes; otherwise the bytes stay
        // and every call decodes again, so a caller never sees the raw form replaced by a lossy
        // string.
        if (f.a(bs)) {
          act_ = s;
        }
        return s;
      }
    }

    /**
     * Converts a String value to b once and stores it back, so repeated serialization does not
     * re-encode; after this call getAct decodes again on its next use.
     */
    private com.yy.protobuf.b getActBytes() {
      Object ref = act_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        act_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int SESSION_ID_FIELD_NUMBER = 2;
    private Object sessionId_;

    /**
     * <code>optional string sessionId = 2;</code>
     */
    public boolean hasSessionId() {
      // Bit 1 of bitField0_ marks sessionId as set.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * <code>optional string sessionId = 2;</code>
     */
    public String getSessionId() {
      // Same two-form cache as getAct: String returned as is, bytes decoded and kept as a String
      // only when f.a accepts them.
      Object ref = sessionId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          sessionId_ = s;
        }
        return s;
      }
    }

    /**
     * Caches the encoded bytes in sessionId_ so later writes reuse them.
     */
    private com.yy.protobuf.b getSessionIdBytes() {
      Object ref = sessionId_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        sessionId_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int DTY_FIELD_NUMBER = 3;
    private Object dty_;

    /**
     * <code>optional string dty = 3;</code>
     */
    public boolean hasDty() {
      // Bit 2 of bitField0_ marks dty as set.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * <code>optional string dty = 3;</code>
     */
    public String getDty() {
      Object ref = dty_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          dty_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getDtyBytes() {
      Object ref = dty_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        dty_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int SESSION_TYPE_FIELD_NUMBER = 4;
    private Object sessionType_;

    /**
     * <code>optional string sessionType = 4;</code>
     */
    public boolean hasSessionType() {
      // Bit 3 of bitField0_ marks sessionType as set.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * <code>optional string sessionType = 4;</code>
     */
    public String getSessionType() {
      Object ref = sessionType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          sessionType_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getSessionTypeBytes() {
      Object ref = sessionType_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        sessionType_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int MID_FIELD_NUMBER = 5;
    private Object mid_;

    /**
     * <code>optional string mid = 5;</code>
     */
    public boolean hasMid() {
      // Bit 4 of bitField0_ marks mid as set.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * <code>optional string mid = 5;</code>
     */
    public String getMid() {
      Object ref = mid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          mid_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getMidBytes() {
      Object ref = mid_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        mid_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int PAS_FIELD_NUMBER = 6;
    private Object pas_;

    /**
     * <code>optional string pas = 6;</code>
     */
    public boolean hasPas() {
      // Bit 5 of bitField0_ marks pas as set.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * <code>optional string pas = 6;</code>
     */
    public String getPas() {
      Object ref = pas_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          pas_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getPasBytes() {
      Object ref = pas_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        pas_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int YYUID_FIELD_NUMBER = 7;
    private Object yyuid_;

    /**
     * <code>optional string yyuid = 7;</code>
     */
    public boolean hasYyuid() {
      // Bit 6 of bitField0_ marks yyuid as set.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * <code>optional string yyuid = 7;</code>
     */
    public String getYyuid() {
      Object ref = yyuid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          yyuid_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getYyuidBytes() {
      Object ref = yyuid_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        yyuid_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int UDBID_FIELD_NUMBER = 8;
    private Object udbid_;

    /**
     * <code>optional string udbid = 8;</code>
     */
    public boolean hasUdbid() {
      // Bit 7 of bitField0_ marks udbid as set.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    /**
     * <code>optional string udbid = 8;</code>
     */
    public String getUdbid() {
      Object ref = udbid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          udbid_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getUdbidBytes() {
      Object ref = udbid_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        udbid_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int APPKEY_FIELD_NUMBER = 9;
    private Object appkey_;

    /**
     * <code>optional string appkey = 9;</code>
     */
    public boolean hasAppkey() {
      // Bit 8 of bitField0_ marks appkey as set.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    /**
     * <code>optional string appkey = 9;</code>
     */
    public String getAppkey() {
      Object ref = appkey_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          appkey_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getAppkeyBytes() {
      Object ref = appkey_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        appkey_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int PLATFORM_FIELD_NUMBER = 10;
    private Object platform_;

    /**
     * <code>optional string platform = 10;</code>
     */
    public boolean hasPlatform() {
      // Bit 9 of bitField0_ marks platform as set.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    /**
     * <code>optional string platform = 10;</code>
     */
    public String getPlatform() {
      Object ref = platform_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          platform_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getPlatformBytes() {
      Object ref = platform_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        platform_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int PRO_FIELD_NUMBER = 11;
    private Object pro_;

    /**
     * <code>optional string pro = 11;</code>
     */
    public boolean hasPro() {
      // Bit 10 of bitField0_ marks pro as set.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    /**
     * <code>optional string pro = 11;</code>
     */
    public String getPro() {
      Object ref = pro_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          pro_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getProBytes() {
      Object ref = pro_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        pro_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int GAM_FIELD_NUMBER = 12;
    private Object gam_;

    /**
     * <code>optional string gam = 12;</code>
     */
    public boolean hasGam() {
      // Bit 11 of bitField0_ marks gam as set.
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    /**
     * <code>optional string gam = 12;</code>
     */
    public String getGam() {
      Object ref = gam_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          gam_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getGamBytes() {
      Object ref = gam_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        gam_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int GSE_FIELD_NUMBER = 13;
    private Object gse_;

    /**
     * <code>optional string gse = 13;</code>
     */
    public boolean hasGse() {
      // Bit 12 of bitField0_ marks gse as set.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }

    /**
     * <code>optional string gse = 13;</code>
     */
    public String getGse() {
      Object ref = gse_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          gse_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getGseBytes() {
      Object ref = gse_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        gse_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int RSO_FIELD_NUMBER = 14;
    private Object rso_;

    /**
     * <code>optional string rso = 14;</code>
     */
    public boolean hasRso() {
      // Bit 13 of bitField0_ marks rso as set.
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }

    /**
     * <code>optional string rso = 14;</code>
     */
    public String getRso() {
      Object ref = rso_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          rso_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getRsoBytes() {
      Object ref = rso_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        rso_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int RSO_DESC_FIELD_NUMBER = 15;
    private Object rsoDesc_;

    /**
     * <code>optional string rsoDesc = 15;</code>
     */
    public boolean hasRsoDesc() {
      // Bit 14 of bitField0_ marks rsoDesc as set.
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }

    /**
     * <code>optional string rsoDesc = 15;</code>
     */
    public String getRsoDesc() {
      Object ref = rsoDesc_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          rsoDesc_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getRsoDescBytes() {
      Object ref = rsoDesc_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        rsoDesc_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int CHA_FIELD_NUMBER = 16;
    private Object cha_;

    /**
     * <code>optional string cha = 16;</code>
     */
    public boolean hasCha() {
      // Bit 15 of bitField0_ marks cha as set.
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }

    /**
     * <code>optional string cha = 16;</code>
     */
    public String getCha() {
      Object ref = cha_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          cha_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getChaBytes() {
      Object ref = cha_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        cha_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int CHANNEL_DESC_FIELD_NUMBER = 17;
    private Object channelDesc_;

    /**
     * <code>optional string channelDesc = 17;</code>
     */
    public boolean hasChannelDesc() {
      // Bit 16 of bitField0_ marks channelDesc as set.
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }

    /**
     * <code>optional string channelDesc = 17;</code>
     */
    public String getChannelDesc() {
      Object ref = channelDesc_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          channelDesc_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getChannelDescBytes() {
      Object ref = channelDesc_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        channelDesc_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int REF_FIELD_NUMBER = 18;
    private Object ref_;

    /**
     * <code>optional string ref = 18;</code>
     */
    public boolean hasRef() {
      // Bit 17 of bitField0_ marks ref as set.
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }

    /**
     * <code>optional string ref = 18;</code>
     */
    public String getRef() {
      // The local named ref shadows nothing here but reads the field ref_; the caching rule is the
      // same as for the other strings.
      Object ref = ref_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          ref_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getRefBytes() {
      Object ref = ref_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        ref_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int REF_DESC_FIELD_NUMBER = 19;
    private Object refDesc_;

    /**
     * <code>optional string refDesc = 19;</code>
     */
    public boolean hasRefDesc() {
      // Bit 18 of bitField0_ marks refDesc as set.
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }

    /**
     * <code>optional string refDesc = 19;</code>
     */
    public String getRefDesc() {
      Object ref = refDesc_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.yy.protobuf.b bs =
            (com.yy.protobuf.b) ref;
        String s = bs.b();
        if (f.a(bs)) {
          refDesc_ = s;
        }
        return s;
      }
    }

    private com.yy.protobuf.b getRefDescBytes() {
      Object ref = refDesc_;
      if (ref instanceof String) {
        com.yy.protobuf.b b =
            com.yy.protobuf.b.a((String) ref);
        refDesc_ = b;
        return b;
      } else {
        return (com.yy.protobuf.b) ref;
      }
    }

    public static final int IVE_FIELD_NUMBER = 20;
    private Object ive_;

    /**
     * <code>optional string ive = 20;</code>
     */
    public boolean hasIve() {
      // Bit 19 of bitField0_ marks ive as set; later fields continue at bit 20 for field 21.
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }

    public static final int UVE_FIELD_NUMBER = 21;
    private Object uve_;

    public static final int BVE_FIELD_NUMBER = 22;
    private Object bve_;

    public static final int LLA_FIELD_NUMBER = 23;
    private Object lla_;

    public static final int OS_FIELD_NUMBER = 24;
    private Object os_;

    public static final int SCO_FIELD_NUMBER = 25;
    private Object sco_;

    public static final int SRE_FIELD_NUMBER = 26;
    private Object sre_;

    public static final int MACHINE_FIELD_NUMBER = 27;
    private Object machine_;

    public static final int NET_TYPE_FIELD_NUMBER = 28;
    private Object netType_;

    public static final int SDK_VER_FIELD_NUMBER = 29;
    private Object sdkVer_;

    public static final int ATI_FIELD_NUMBER = 30;
    private Object ati_;

    public static final int EXT_FIELD_NUMBER = 31;
    /**
     * Repeated field of KeyValue entries with tag 31; it has no has-bit, so an empty list means no
     * entries.
     */
    private List<KeyValue> ext_;
  }
}
