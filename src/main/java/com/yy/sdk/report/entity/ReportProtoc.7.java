package com.yy.sdk.report.entity;

import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.d;
import com.yy.protobuf.g;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class ReportProtoc {

    public static final class SessionData extends GeneratedMessageLite implements SessionDataOrBuilder {
        private int bitField0_;
        private Object yyuid_;
        private Object act_;
        private Object bve_;
        private Object pas_;
        private Object rsoDesc_;
        private Object ref_;
        private Object cha_;
        private List<KeyValue> ext_;
        private Object ive_;
        private Object appkey_;
        private Object sre_;
        private Object lla_;
        private Object pro_;
        private Object platform_;
        private Object sco_;
        private Object refDesc_;
        private Object sdkVer_;
        private Object ati_;
        private Object machine_;
        private Object sessionId_;
        private Object os_;
        private Object dty_;
        private Object rso_;
        private Object uve_;
        private Object udbid_;
        private Object netType_;
        private Object sessionType_;
        private Object gam_;
        private Object gse_;
        private Object mid_;
        private Object channelDesc_;

        public static SessionData parseFrom(byte[] data, d extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_6(data, extensionRegistry)).buildParsed();
        }

        public static SessionData parseFrom(InputStream input) throws IOException {
            return ((Builder) newBuilder().mergeFrom_8(input)).buildParsed();
        }

        public static SessionData parseFrom(InputStream input, d extensionRegistry) throws IOException {
            return ((Builder) newBuilder().mergeFrom_9(input, extensionRegistry)).buildParsed();
        }

        public static SessionData parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            // Returns null when the stream ends before a length prefix, which is how the end of a
            // sequence of delimited messages shows up.
            return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
        }

        public static SessionData parseDelimitedFrom(InputStream input, d extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
        }

        public static SessionData parseFrom(com.yy.protobuf.c input) throws IOException {
            return ((Builder) newBuilder().mergeFrom_2(input)).buildParsed();
        }

        public static SessionData parseFrom(com.yy.protobuf.c input, d extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType_2() {
            return newBuilder();
        }

        public static Builder newBuilder(SessionData prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder_2() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.a_2<SessionData, Builder> implements SessionDataOrBuilder {
            private int bitField0_;
            private Object act_;
            private Object sessionId_;
            private Object dty_;
            private Object sessionType_;
            private Object mid_;
            private Object pas_;
            private Object yyuid_;
            private Object udbid_;
            private Object appkey_;
            private Object platform_;
            private Object pro_;
            private Object gam_;
            private Object gse_;
            private Object rso_;
            private Object rsoDesc_;
            private Object cha_;
            private Object channelDesc_;
            private Object ref_;
            private Object refDesc_;
            private Object ive_;
            private Object uve_;
            private Object bve_;
            private Object lla_;
            private Object os_;
            private Object sco_;
            private Object sre_;
            private Object machine_;
            private Object netType_;
            private Object sdkVer_;
            private Object ati_;
            private List<KeyValue> ext_;

            public g build() {
                return build_2();
            }

            @Override
            public g.a_2 clear() {
                return clear_2();
            }

            @Override
            public g.a_2 clone() {
                return clone_2();
            }

            @Override
            public g getDefaultInstanceForType() {
                return getDefaultInstanceForType_2();
            }

            /**
             * All string fields start as empty strings and ext as the shared empty list, so
             * getters never return null even when nothing was set.
             */
            private Builder() {
                act_ = "";
                sessionId_ = "";
                dty_ = "";
                sessionType_ = "";
                mid_ = "";
                pas_ = "";
                yyuid_ = "";
                udbid_ = "";
                appkey_ = "";
                platform_ = "";
                pro_ = "";
                gam_ = "";
                gse_ = "";
                rso_ = "";
                rsoDesc_ = "";
                cha_ = "";
                channelDesc_ = "";
                ref_ = "";
                refDesc_ = "";
                ive_ = "";
                uve_ = "";
                bve_ = "";
                lla_ = "";
                os_ = "";
                sco_ = "";
                sre_ = "";
                machine_ = "";
                netType_ = "";
                sdkVer_ = "";
                ati_ = "";
                // The shared empty list cannot be changed, so its ownership bit stays clear until
                // a first add copies it.
                ext_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Every field goes back to its empty default and its presence bit is cleared, so
             * has-methods report false after a clear; the bits go 0x00000001 for act through
             * 0x40000000 for ext in declaration order.
             */
            public Builder clear_2() {
                super.clear_2();
                act_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                sessionId_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                dty_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                sessionType_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                mid_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                pas_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                yyuid_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                udbid_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                appkey_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                platform_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                pro_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                gam_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                gse_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                rso_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                rsoDesc_ = "";
                bitField0_ = (bitField0_ & ~0x00004000);
                cha_ = "";
                bitField0_ = (bitField0_ & ~0x00008000);
                channelDesc_ = "";
                bitField0_ = (bitField0_ & ~0x00010000);
                ref_ = "";
                bitField0_ = (bitField0_ & ~0x00020000);
                refDesc_ = "";
                bitField0_ = (bitField0_ & ~0x00040000);
                ive_ = "";
                bitField0_ = (bitField0_ & ~0x00080000);
                uve_ = "";
                bitField0_ = (bitField0_ & ~0x00100000);
                bve_ = "";
                bitField0_ = (bitField0_ & ~0x00200000);
                lla_ = "";
                bitField0_ = (bitField0_ & ~0x00400000);
                os_ = "";
                bitField0_ = (bitField0_ & ~0x00800000);
                sco_ = "";
                bitField0_ = (bitField0_ & ~0x01000000);
                sre_ = "";
                bitField0_ = (bitField0_ & ~0x02000000);
                machine_ = "";
                bitField0_ = (bitField0_ & ~0x04000000);
                netType_ = "";
                bitField0_ = (bitField0_ & ~0x08000000);
                sdkVer_ = "";
                bitField0_ = (bitField0_ & ~0x10000000);
                ati_ = "";
                bitField0_ = (bitField0_ & ~0x20000000);
                // Bit 0x40000000 marks that ext is a private mutable list owned by this builder,
                // not a presence flag; clearing it makes the next add copy the list first.
                ext_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x40000000);
                return this;
            }

            public Builder clone_2() {
                // The clone is built from a partial message, so it shares field values and the ext
                // list with this builder until one side changes them.
                return create().mergeFrom(buildPartial());
            }

            public SessionData getDefaultInstanceForType_2() {
                return SessionData.getDefaultInstance();
            }

            /**
             * Throws when the built message reports missing required fields; buildPartial skips
             * that check.
             */
            public SessionData build_2() {
                SessionData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used by the parse methods; the uninitialized-message error becomes an
             * InvalidProtocolBufferException so callers see one exception type for bad input.
             */
            private SessionData buildParsed()
                    throws InvalidProtocolBufferException {
                SessionData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).a();
                }
                return result;
            }

            /**
             * Copies each field reference into a new message without validation; the presence bits
             * are rebuilt bit by bit so only bits 0x00000001 through 0x20000000 reach the result,
             * and the ext ownership bit 0x40000000 never does.
             */
            public SessionData buildPartial() {
                SessionData result = new SessionData(
                        this);
                // Each string field is copied whether or not its presence bit is set, so an unset
                // field carries its empty-string default and the result's has-methods still report
                // it absent.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.act_ = act_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.sessionId_ = sessionId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.dty_ = dty_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.sessionType_ = sessionType_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.mid_ = mid_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.pas_ = pas_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.yyuid_ = yyuid_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.udbid_ = udbid_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.appkey_ = appkey_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.platform_ = platform_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.pro_ = pro_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.gam_ = gam_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.gse_ = gse_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.rso_ = rso_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.rsoDesc_ = rsoDesc_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.cha_ = cha_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.channelDesc_ = channelDesc_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.ref_ = ref_;
                if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
                    to_bitField0_ |= 0x00040000;
                }
                result.refDesc_ = refDesc_;
                if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
                    to_bitField0_ |= 0x00080000;
                }
                result.ive_ = ive_;
                if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
                    to_bitField0_ |= 0x00100000;
                }
                result.uve_ = uve_;
                if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
                    to_bitField0_ |= 0x00200000;
                }
                result.bve_ = bve_;
                if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
                    to_bitField0_ |= 0x00400000;
                }
                result.lla_ = lla_;
                if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
                    to_bitField0_ |= 0x00800000;
                }
                result.os_ = os_;
                if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
                    to_bitField0_ |= 0x01000000;
                }
                result.sco_ = sco_;
                if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
                    to_bitField0_ |= 0x02000000;
                }
                result.sre_ = sre_;
                if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
                    to_bitField0_ |= 0x04000000;
                }
                result.machine_ = machine_;
                if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
                    to_bitField0_ |= 0x08000000;
                }
                result.netType_ = netType_;
                if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
                    to_bitField0_ |= 0x10000000;
                }
                result.sdkVer_ = sdkVer_;
                if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
                    to_bitField0_ |= 0x20000000;
                }
                result.ati_ = ati_;
                // The ext list is handed to the message read-only and the ownership bit is
                // cleared, so a later add on this builder must copy it first instead of mutating
                // the list the built message now holds.
                if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
                    ext_ = Collections.unmodifiableList(ext_);
                    bitField0_ = (bitField0_ & ~0x40000000);
                }
                result.ext_ = ext_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(SessionData other) {
                // Merging the default instance changes nothing, so it returns early without
                // checking each field.
                if (other == SessionData.getDefaultInstance())
                    return this;
                if (other.hasAct()) {
                    setAct(other.getAct());
                }
                if (other.hasSessionId()) {
                    setSessionId(other.getSessionId());
                }
                if (other.hasDty()) {
                    setDty(other.getDty());
                }
                if (other.hasSessionType()) {
                    setSessionType(other.getSessionType());
                }
                if (other.hasMid()) {
                    setMid(other.getMid());
                }
                if (other.hasPas()) {
                    setPas(other.getPas());
                }
                if (other.hasYyuid()) {
                    setYyuid(other.getYyuid());
                }
                if (other.hasUdbid()) {
                    setUdbid(other.getUdbid());
                }
                if (other.hasAppkey()) {
                    setAppkey(other.getAppkey());
                }
                if (other.hasPlatform()) {
                    setPlatform(other.getPlatform());
                }
                if (other.hasPro()) {
                    setPro(other.getPro());
                }
                if (other.hasGam()) {
                    setGam(other.getGam());
                }
                if (other.hasGse()) {
                    setGse(other.getGse());
                }
                if (other.hasRso()) {
                    setRso(other.getRso());
                }
                if (other.hasRsoDesc()) {
                    setRsoDesc(other.getRsoDesc());
                }
                if (other.hasCha()) {
                    setCha(other.getCha());
                }
                if (other.hasChannelDesc()) {
                    setChannelDesc(other.getChannelDesc());
                }
                if (other.hasRef()) {
                    setRef(other.getRef());
                }
                if (other.hasRefDesc()) {
                    setRefDesc(other.getRefDesc());
                }
                if (other.hasIve()) {
                    setIve(other.getIve());
                }
                if (other.hasUve()) {
                    setUve(other.getUve());
                }
                if (other.hasBve()) {
                    setBve(other.getBve());
                }
                if (other.hasLla()) {
                    setLla(other.getLla());
                }
                if (other.hasOs()) {
                    setOs(other.getOs());
                }
                if (other.hasSco()) {
                    setSco(other.getSco());
                }
                if (other.hasSre()) {
                    setSre(other.getSre());
                }
                if (other.hasMachine()) {
                    setMachine(other.getMachine());
                }
                if (other.hasNetType()) {
                    setNetType(other.getNetType());
                }
                if (other.hasSdkVer()) {
                    setSdkVer(other.getSdkVer());
                }
                if (other.hasAti()) {
                    setAti(other.getAti());
                }
                // Repeated ext entries are appended, not replaced, unlike the single string fields
                // above, which the other message overwrites only when it has them set.
                if (!other.ext_.isEmpty()) {
                    // When this builder holds no entries it shares the other message's list
                    // instead of copying it, and clears the ownership bit so the shared list is
                    // copied before any later add.
                    if (ext_.isEmpty()) {
                        ext_ = other.ext_;
                        bitField0_ = (bitField0_ & ~0x40000000);
                    } else {
                        // The current list may be shared or read-only, so it must become a private
                        // mutable copy before entries are added.
                        ensureExtIsMutable();
                        ext_.addAll(other.ext_);
                    }

                }
                return this;
            }

            /**
             * The builder always reports itself initialized, so build_2 never throws from its own
             * check.
             */
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    com.yy.protobuf.c input,
                    d extensionRegistry)
                    throws IOException {
                // Reads tags until the end of input or until an unknown field tells the loop to
                // stop; a repeated scalar tag overwrites the earlier value, so the last one on the
                // wire wins.
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        // tag 0 marks the end of the input
                        case 0:
                            return this;
                        // Unrecognised tags are passed to parseUnknownField; a false return, such
                        // as an end-group tag, ends this message.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry,
                                    tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tags are the field number shifted left by three with wire type 2 for
                        // length-delimited data, so 10 is field 1, 18 is field 2, and 250 is field
                        // 31.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            // The raw bytes are kept unconverted here; the getters below turn them
                            // into a String when first read.
                            act_ = input.d();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            sessionId_ = input.d();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            dty_ = input.d();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            sessionType_ = input.d();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            mid_ = input.d();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            pas_ = input.d();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            yyuid_ = input.d();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            udbid_ = input.d();
                            break;
                        }
                        case 74: {
                            bitField0_ |= 0x00000100;
                            appkey_ = input.d();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000200;
                            platform_ = input.d();
                            break;
                        }
                        case 90: {
                            bitField0_ |= 0x00000400;
                            pro_ = input.d();
                            break;
                        }
                        case 98: {
                            bitField0_ |= 0x00000800;
                            gam_ = input.d();
                            break;
                        }
                        case 106: {
                            bitField0_ |= 0x00001000;
                            gse_ = input.d();
                            break;
                        }
                        case 114: {
                            bitField0_ |= 0x00002000;
                            rso_ = input.d();
                            break;
                        }
                        case 122: {
                            bitField0_ |= 0x00004000;
                            rsoDesc_ = input.d();
                            break;
                        }
                        // From field 16 on the tag needs two varint bytes, for example 130 is
                        // field 16 shifted by three plus wire type 2.
                        case 130: {
                            bitField0_ |= 0x00008000;
                            cha_ = input.d();
                            break;
                        }
                        case 138: {
                            bitField0_ |= 0x00010000;
                            channelDesc_ = input.d();
                            break;
                        }
                        case 146: {
                            bitField0_ |= 0x00020000;
                            ref_ = input.d();
                            break;
                        }
                        case 154: {
                            bitField0_ |= 0x00040000;
                            refDesc_ = input.d();
                            break;
                        }
                        case 162: {
                            bitField0_ |= 0x00080000;
                            ive_ = input.d();
                            break;
                        }
                        case 170: {
                            bitField0_ |= 0x00100000;
                            uve_ = input.d();
                            break;
                        }
                        case 178: {
                            bitField0_ |= 0x00200000;
                            bve_ = input.d();
                            break;
                        }
                        case 186: {
                            bitField0_ |= 0x00400000;
                            lla_ = input.d();
                            break;
                        }
                        case 194: {
                            bitField0_ |= 0x00800000;
                            os_ = input.d();
                            break;
                        }
                        case 202: {
                            bitField0_ |= 0x01000000;
                            sco_ = input.d();
                            break;
                        }
                        case 210: {
                            bitField0_ |= 0x02000000;
                            sre_ = input.d();
                            break;
                        }
                        case 218: {
                            bitField0_ |= 0x04000000;
                            machine_ = input.d();
                            break;
                        }
                        case 226: {
                            bitField0_ |= 0x08000000;
                            netType_ = input.d();
                            break;
                        }
                        case 234: {
                            bitField0_ |= 0x10000000;
                            sdkVer_ = input.d();
                            break;
                        }
                        case 242: {
                            bitField0_ |= 0x20000000;
                            ati_ = input.d();
                            break;
                        }
                        // Each ext entry is parsed into a fresh KeyValue builder and added with
                        // buildPartial, so entries with missing fields are kept rather than
                        // rejected.
                        case 250: {
                            KeyValue.Builder subBuilder = KeyValue.newBuilder();
                            input.a(subBuilder, extensionRegistry);
                            addExt(subBuilder.buildPartial());
                            break;
                        }
                    }

                }
            }

            public boolean hasAct() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public String getAct() {
                // The field holds either a String set by the caller or the bytes object read by
                // the parser; on first read the bytes are decoded and stored back so later reads
                // skip the conversion.
                Object ref = act_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.b) ref).b();
                    act_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setAct(String value) {
                // A null value is rejected here so the field never holds null and the getter's
                // cast stays valid.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                act_ = value;

                return this;
            }

            public Builder clearAct() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // The value is reset to the default instance's value, not to a literal, so the
                // builder matches what an empty message reports.
                act_ = SessionData.getDefaultInstance().getAct();
                return this;
            }

            /**
             * This overload stores raw bytes with no null check and leaves conversion to the
             * getter.
             */
            void setAct(com.yy.protobuf.b value) {
                bitField0_ |= 0x00000001;
                act_ = value;

            }

            public boolean hasSessionId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Like getAct, this caches the decoded String back into the field the first time bytes
             * are read.
             */
            public String getSessionId() {
                Object ref = sessionId_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.b) ref).b();
                    sessionId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                sessionId_ = value;

                return this;
            }

            public Builder clearSessionId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                sessionId_ = SessionData.getDefaultInstance().getSessionId();
                return this;
            }

            void setSessionId(com.yy.protobuf.b value) {
                bitField0_ |= 0x00000002;
                sessionId_ = value;

            }

            public boolean hasDty() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Like getAct, this caches the decoded String back into the field the first time bytes
             * are read.
             */
            public String getDty() {
                Object ref = dty_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.b) ref).b();
                    dty_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setDty(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                dty_ = value;

                return this;
            }

            public Builder clearDty() {
                bitField0_ = (bitField0_ & ~0x00000004);
                dty_ = SessionData.getDefaultInstance().getDty();
                return this;
            }

            void setDty(com.yy.protobuf.b value) {
                bitField0_ |= 0x00000004;
                dty_ = value;

            }

            public boolean hasSessionType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

        }

    }

}
