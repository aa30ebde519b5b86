package com.yy.sdk.report.entity;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.b;

public final class ReportProtoc {

    /**
     * The message keeps its own bitField0_ and string fields, each holding either a String or a
     * value of type b. This mirrors the Builder's layout.
     */
    public static final class SessionData extends GeneratedMessageLite implements SessionDataOrBuilder {
        private Object appkey_;
        private int bitField0_;
        private Object bve_;
        private Object cha_;
        private Object channelDesc_;
        private Object gam_;
        private Object gse_;
        private Object ive_;
        private Object lla_;
        private Object mid_;
        private Object os_;
        private Object pas_;
        private Object platform_;
        private Object pro_;
        private Object refDesc_;
        private Object ref_;
        private Object rsoDesc_;
        private Object rso_;
        private Object sessionType_;
        private Object udbid_;
        private Object uve_;
        private Object yyuid_;

        /**
         * Mutable builder for SessionData. Every string field starts as "" and its presence bit in
         * bitField0_ starts clear. A has method reports whether the field was explicitly set, not
         * whether its value differs from "".
         */
        public static final class Builder extends GeneratedMessageLite.a_2<SessionData, Builder>
                implements SessionDataOrBuilder {
            /**
             * Fields are declared as Object so each can hold either a String or an undecoded b
             * value, as the getters handle both.
             */
            private Object appkey_ = "";
            private int bitField0_;
            private Object bve_ = "";
            private Object cha_ = "";
            private Object channelDesc_ = "";
            private Object gam_ = "";
            private Object gse_ = "";
            private Object ive_ = "";
            private Object lla_ = "";
            private Object mid_ = "";
            private Object os_ = "";
            private Object pas_ = "";
            private Object platform_ = "";
            private Object pro_ = "";
            private Object refDesc_ = "";
            private Object ref_ = "";
            private Object rsoDesc_ = "";
            private Object rso_ = "";
            private Object sessionType_ = "";
            private Object udbid_ = "";
            private Object uve_ = "";
            private Object yyuid_ = "";

            public Builder clearSessionType() {
                // -9 is ~8 in two's complement, so this clears only presence bit 3 (value 8) and
                // keeps every other bit. For example, 0b11000 becomes 0b10000. Each clear method
                // pairs its set mask m with -(m+1) in the same way.
                this.bitField0_ &= -9;
                // Clearing resets the field to the default instance's value as well as dropping
                // the bit. Getters therefore never see a stale value after a clear.
                this.sessionType_ = SessionData.getDefaultInstance().getSessionType();
                return this;
            }

            /**
             * Each string field holds either a String or a value of type b. The first read through
             * this getter replaces a b with the String returned by its b() method, so later reads
             * return that cached String directly. The same caching pattern is repeated in every
             * get method below.
             */
            public String getSessionType() {
                Object value = this.sessionType_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.sessionType_ = decoded;
                return (String)decoded;
            }

            /**
             * Null is rejected before any state changes, so a failed call leaves both the bit and
             * the field untouched.
             */
            public Builder setSessionType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Presence bits run from 8 (sessionType) up to 8388608 (os), one power of two per
                // field, doubling in declaration order of the setters. The bits below 8 are not
                // used by any setter in this builder. A new field must take an unused bit, and its
                // has, set and clear methods must all agree on it.
                this.bitField0_ |= 8;
                this.sessionType_ = value;
                return this;
            }

            /**
             * True only after setMid, or its b overload, has run since the last clearMid. Setting
             * "" still makes this true.
             */
            public boolean hasMid() {
                return (this.bitField0_ & 16) == 16;
            }

            /**
             * -17 is ~16, so only the mid bit is cleared.
             */
            public Builder clearMid() {
                this.bitField0_ &= -17;
                this.mid_ = SessionData.getDefaultInstance().getMid();
                return this;
            }

            public String getMid() {
                Object value = this.mid_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.mid_ = decoded;
                return (String)decoded;
            }

            /**
             * Sets bit 16 even when the value is "", so an explicit empty value is distinguishable
             * from unset via hasMid.
             */
            public Builder setMid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16;
                this.mid_ = value;
                return this;
            }

            /**
             * pas uses bit 32. The clear mask -33 equals ~32.
             */
            public boolean hasPas() {
                return (this.bitField0_ & 32) == 32;
            }

            public Builder clearPas() {
                this.bitField0_ &= -33;
                this.pas_ = SessionData.getDefaultInstance().getPas();
                return this;
            }

            public String getPas() {
                Object value = this.pas_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.pas_ = decoded;
                return (String)decoded;
            }

            public Builder setPas(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.pas_ = value;
                return this;
            }

            /**
             * yyuid uses bit 64.
             */
            public boolean hasYyuid() {
                return (this.bitField0_ & 64) == 64;
            }

            public Builder clearYyuid() {
                this.bitField0_ &= -65;
                this.yyuid_ = SessionData.getDefaultInstance().getYyuid();
                return this;
            }

            public String getYyuid() {
                Object value = this.yyuid_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.yyuid_ = decoded;
                return (String)decoded;
            }

            public Builder setYyuid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 64;
                this.yyuid_ = value;
                return this;
            }

            /**
             * udbid uses bit 128.
             */
            public boolean hasUdbid() {
                return (this.bitField0_ & 128) == 128;
            }

            public Builder clearUdbid() {
                this.bitField0_ &= -129;
                this.udbid_ = SessionData.getDefaultInstance().getUdbid();
                return this;
            }

            public String getUdbid() {
                Object value = this.udbid_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.udbid_ = decoded;
                return (String)decoded;
            }

            public Builder setUdbid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 128;
                this.udbid_ = value;
                return this;
            }

            /**
             * appkey uses bit 256.
             */
            public boolean hasAppkey() {
                return (this.bitField0_ & 256) == 256;
            }

            public Builder clearAppkey() {
                this.bitField0_ &= -257;
                this.appkey_ = SessionData.getDefaultInstance().getAppkey();
                return this;
            }

            public String getAppkey() {
                Object value = this.appkey_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.appkey_ = decoded;
                return (String)decoded;
            }

            public Builder setAppkey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 256;
                this.appkey_ = value;
                return this;
            }

            /**
             * platform uses bit 512.
             */
            public boolean hasPlatform() {
                return (this.bitField0_ & 512) == 512;
            }

            public Builder clearPlatform() {
                this.bitField0_ &= -513;
                this.platform_ = SessionData.getDefaultInstance().getPlatform();
                return this;
            }

            public String getPlatform() {
                Object value = this.platform_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.platform_ = decoded;
                return (String)decoded;
            }

            public Builder setPlatform(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 512;
                this.platform_ = value;
                return this;
            }

            /**
             * pro uses bit 1024.
             */
            public boolean hasPro() {
                return (this.bitField0_ & 1024) == 1024;
            }

            public Builder clearPro() {
                this.bitField0_ &= -1025;
                this.pro_ = SessionData.getDefaultInstance().getPro();
                return this;
            }

            public String getPro() {
                Object value = this.pro_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.pro_ = decoded;
                return (String)decoded;
            }

            public Builder setPro(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1024;
                this.pro_ = value;
                return this;
            }

            /**
             * gam uses bit 2048.
             */
            public boolean hasGam() {
                return (this.bitField0_ & 2048) == 2048;
            }

            public Builder clearGam() {
                this.bitField0_ &= -2049;
                this.gam_ = SessionData.getDefaultInstance().getGam();
                return this;
            }

            public String getGam() {
                Object value = this.gam_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.gam_ = decoded;
                return (String)decoded;
            }

            public Builder setGam(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2048;
                this.gam_ = value;
                return this;
            }

            /**
             * gse uses bit 4096.
             */
            public boolean hasGse() {
                return (this.bitField0_ & 4096) == 4096;
            }

            public Builder clearGse() {
                this.bitField0_ &= -4097;
                this.gse_ = SessionData.getDefaultInstance().getGse();
                return this;
            }

            public String getGse() {
                Object value = this.gse_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.gse_ = decoded;
                return (String)decoded;
            }

            public Builder setGse(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4096;
                this.gse_ = value;
                return this;
            }

            /**
             * rso uses bit 8192.
             */
            public boolean hasRso() {
                return (this.bitField0_ & 8192) == 8192;
            }

            public Builder clearRso() {
                this.bitField0_ &= -8193;
                this.rso_ = SessionData.getDefaultInstance().getRso();
                return this;
            }

            public String getRso() {
                Object value = this.rso_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.rso_ = decoded;
                return (String)decoded;
            }

            public Builder setRso(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8192;
                this.rso_ = value;
                return this;
            }

            /**
             * rsoDesc uses bit 16384.
             */
            public boolean hasRsoDesc() {
                return (this.bitField0_ & 16384) == 16384;
            }

            public Builder clearRsoDesc() {
                this.bitField0_ &= -16385;
                this.rsoDesc_ = SessionData.getDefaultInstance().getRsoDesc();
                return this;
            }

            public String getRsoDesc() {
                Object value = this.rsoDesc_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.rsoDesc_ = decoded;
                return (String)decoded;
            }

            public Builder setRsoDesc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16384;
                this.rsoDesc_ = value;
                return this;
            }

            /**
             * cha uses bit 32768.
             */
            public boolean hasCha() {
                return (this.bitField0_ & 32768) == 32768;
            }

            public Builder clearCha() {
                this.bitField0_ &= -32769;
                this.cha_ = SessionData.getDefaultInstance().getCha();
                return this;
            }

            public String getCha() {
                Object value = this.cha_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.cha_ = decoded;
                return (String)decoded;
            }

            public Builder setCha(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32768;
                this.cha_ = value;
                return this;
            }

            /**
             * channelDesc uses bit 65536.
             */
            public boolean hasChannelDesc() {
                return (this.bitField0_ & 65536) == 65536;
            }

            public Builder clearChannelDesc() {
                this.bitField0_ &= -65537;
                this.channelDesc_ = SessionData.getDefaultInstance().getChannelDesc();
                return this;
            }

            public String getChannelDesc() {
                Object value = this.channelDesc_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.channelDesc_ = decoded;
                return (String)decoded;
            }

            public Builder setChannelDesc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 65536;
                this.channelDesc_ = value;
                return this;
            }

            /**
             * ref uses bit 131072.
             */
            public boolean hasRef() {
                return (this.bitField0_ & 131072) == 131072;
            }

            public Builder clearRef() {
                this.bitField0_ &= -131073;
                this.ref_ = SessionData.getDefaultInstance().getRef();
                return this;
            }

            public String getRef() {
                Object value = this.ref_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.ref_ = decoded;
                return (String)decoded;
            }

            public Builder setRef(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 131072;
                this.ref_ = value;
                return this;
            }

            /**
             * refDesc uses bit 262144.
             */
            public boolean hasRefDesc() {
                return (this.bitField0_ & 262144) == 262144;
            }

            public Builder clearRefDesc() {
                this.bitField0_ &= -262145;
                this.refDesc_ = SessionData.getDefaultInstance().getRefDesc();
                return this;
            }

            public String getRefDesc() {
                Object value = this.refDesc_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.refDesc_ = decoded;
                return (String)decoded;
            }

            public Builder setRefDesc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 262144;
                this.refDesc_ = value;
                return this;
            }

            /**
             * ive uses bit 524288.
             */
            public boolean hasIve() {
                return (this.bitField0_ & 524288) == 524288;
            }

            public Builder clearIve() {
                this.bitField0_ &= -524289;
                this.ive_ = SessionData.getDefaultInstance().getIve();
                return this;
            }

            public String getIve() {
                Object value = this.ive_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.ive_ = decoded;
                return (String)decoded;
            }

            public Builder setIve(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 524288;
                this.ive_ = value;
                return this;
            }

            /**
             * uve uses bit 1048576.
             */
            public boolean hasUve() {
                return (this.bitField0_ & 1048576) == 1048576;
            }

            public Builder clearUve() {
                this.bitField0_ &= -1048577;
                this.uve_ = SessionData.getDefaultInstance().getUve();
                return this;
            }

            public String getUve() {
                Object value = this.uve_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.uve_ = decoded;
                return (String)decoded;
            }

            public Builder setUve(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1048576;
                this.uve_ = value;
                return this;
            }

            /**
             * bve uses bit 2097152.
             */
            public boolean hasBve() {
                return (this.bitField0_ & 2097152) == 2097152;
            }

            public Builder clearBve() {
                this.bitField0_ &= -2097153;
                this.bve_ = SessionData.getDefaultInstance().getBve();
                return this;
            }

            public String getBve() {
                Object value = this.bve_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.bve_ = decoded;
                return (String)decoded;
            }

            public Builder setBve(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2097152;
                this.bve_ = value;
                return this;
            }

            /**
             * lla uses bit 4194304.
             */
            public boolean hasLla() {
                return (this.bitField0_ & 4194304) == 4194304;
            }

            public Builder clearLla() {
                this.bitField0_ &= -4194305;
                this.lla_ = SessionData.getDefaultInstance().getLla();
                return this;
            }

            public String getLla() {
                Object value = this.lla_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.lla_ = decoded;
                return (String)decoded;
            }

            public Builder setLla(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4194304;
                this.lla_ = value;
                return this;
            }

            /**
             * os uses bit 8388608, the highest bit any setter here uses.
             */
            public boolean hasOs() {
                return (this.bitField0_ & 8388608) == 8388608;
            }

            public Builder clearOs() {
                this.bitField0_ &= -8388609;
                this.os_ = SessionData.getDefaultInstance().getOs();
                return this;
            }

            public String getOs() {
                Object value = this.os_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((b)value).b();
                this.os_ = decoded;
                return (String)decoded;
            }

            public Builder setOs(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8388608;
                this.os_ = value;
                return this;
            }

            /**
             * The bit tested here is 16777216, one above the os bit, and no setter in this builder
             * sets it. It stays false unless bitField0_ is changed by code outside the methods
             * shown.
             */
            public boolean hasSco() {
                return (this.bitField0_ & 16777216) == 16777216;
            }

            /**
             * Package-private overloads like this one store a b value without converting it.
             * Conversion is deferred until the matching getter is first called. Unlike the public
             * String setters, these perform no null check, so a null argument is stored and the
             * presence bit is still set.
             */
            void setSessionType(b bytes) {
                this.bitField0_ |= 8;
                this.sessionType_ = bytes;
            }

            void setMid(b bytes) {
                this.bitField0_ |= 16;
                this.mid_ = bytes;
            }

            void setPas(b bytes) {
                this.bitField0_ |= 32;
                this.pas_ = bytes;
            }

            void setYyuid(b bytes) {
                this.bitField0_ |= 64;
                this.yyuid_ = bytes;
            }

            void setUdbid(b bytes) {
                this.bitField0_ |= 128;
                this.udbid_ = bytes;
            }

            void setAppkey(b bytes) {
                this.bitField0_ |= 256;
                this.appkey_ = bytes;
            }

            void setPlatform(b bytes) {
                this.bitField0_ |= 512;
                this.platform_ = bytes;
            }

            void setPro(b bytes) {
                this.bitField0_ |= 1024;
                this.pro_ = bytes;
            }

            void setGam(b bytes) {
                this.bitField0_ |= 2048;
                this.gam_ = bytes;
            }

            void setGse(b bytes) {
                this.bitField0_ |= 4096;
                this.gse_ = bytes;
            }

            void setRso(b bytes) {
                this.bitField0_ |= 8192;
                this.rso_ = bytes;
            }

            void setRsoDesc(b bytes) {
                this.bitField0_ |= 16384;
                this.rsoDesc_ = bytes;
            }

            void setCha(b bytes) {
                this.bitField0_ |= 32768;
                this.cha_ = bytes;
            }

            void setChannelDesc(b bytes) {
                this.bitField0_ |= 65536;
                this.channelDesc_ = bytes;
            }

            void setRef(b bytes) {
                this.bitField0_ |= 131072;
                this.ref_ = bytes;
            }

            void setRefDesc(b bytes) {
                this.bitField0_ |= 262144;
                this.refDesc_ = bytes;
            }

            void setIve(b bytes) {
                this.bitField0_ |= 524288;
                this.ive_ = bytes;
            }

            void setUve(b bytes) {
                this.bitField0_ |= 1048576;
                this.uve_ = bytes;
            }

            void setBve(b bytes) {
                this.bitField0_ |= 2097152;
                this.bve_ = bytes;
            }

            void setLla(b bytes) {
                this.bitField0_ |= 4194304;
                this.lla_ = bytes;
            }

            void setOs(b bytes) {
                this.bitField0_ |= 8388608;
                this.os_ = bytes;
            }
        }

    }
}
