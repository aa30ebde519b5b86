package com.yy.sdk.report.entity;

import com.yy.protobuf.CodedOutputStream;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.d;
import com.yy.protobuf.f;
import com.yy.protobuf.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportProtoc {

    /**
     * Presence bits 0x1000000 through 0x20000000 track sco, sre, machine, netType, sdkVer and ati.
     * Bit 0x40000000 marks that ext_ is a private mutable copy.
     */
    public static final class SessionData extends GeneratedMessageLite implements SessionDataOrBuilder {
        private Object ati_;
        private int bitField0_;
        private List<KeyValue> ext_;
        private Object machine_;
        private Object netType_;
        private Object sco_;
        private Object sdkVer_;
        private Object sre_;

        public static final class Builder extends GeneratedMessageLite.a_2<SessionData, Builder>
                implements SessionDataOrBuilder {
            private int bitField0_;
            private Object sco_ = "";
            private Object sre_ = "";
            private Object machine_ = "";
            private Object netType_ = "";
            private Object sdkVer_ = "";
            private Object ati_ = "";
            private List<KeyValue> ext_ = Collections.emptyList();

            @Override
            public String getSco() {
                Object obj = this.sco_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                // The decoded String is cached in place of the bytes, so later reads skip
                // decoding.
                String decoded = ((com.yy.protobuf.b) obj).b();
                this.sco_ = decoded;
                return decoded;
            }

            public Builder setSco(String str) {
                if (str != null) {
                    // Null is rejected before the presence bit is set, so a failed call leaves the
                    // builder unchanged.
                    this.bitField0_ |= 0x1000000;
                    this.sco_ = str;
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearSco() {
                // The mask clears only bit 0x1000000. The value goes back to the default
                // instance's value, not to null.
                this.bitField0_ &= 0xfeffffff;
                this.sco_ = SessionData.getDefaultInstance().getSco();
                return this;
            }

            /**
             * This is the byte-form setter for parsing paths. It keeps the bytes undecoded until
             * the next getSco call.
             */
            void setSco(com.yy.protobuf.b bytes) {
                this.bitField0_ |= 0x1000000;
                this.sco_ = bytes;
            }

            @Override
            public boolean hasSre() {
                return (this.bitField0_ & 0x2000000) == 0x2000000;
            }

            @Override
            public String getSre() {
                Object obj = this.sre_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.b) obj).b();
                this.sre_ = decoded;
                return decoded;
            }

            public Builder setSre(String str) {
                if (str != null) {
                    this.bitField0_ |= 0x2000000;
                    this.sre_ = str;
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearSre() {
                this.bitField0_ &= 0xfdffffff;
                this.sre_ = SessionData.getDefaultInstance().getSre();
                return this;
            }

            void setSre(com.yy.protobuf.b bytes) {
                this.bitField0_ |= 0x2000000;
                this.sre_ = bytes;
            }

            @Override
            public boolean hasMachine() {
                return (this.bitField0_ & 0x4000000) == 0x4000000;
            }

            @Override
            public String getMachine() {
                Object obj = this.machine_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.b) obj).b();
                this.machine_ = decoded;
                return decoded;
            }

            public Builder setMachine(String str) {
                if (str != null) {
                    this.bitField0_ |= 0x4000000;
                    this.machine_ = str;
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearMachine() {
                this.bitField0_ &= 0xfbffffff;
                this.machine_ = SessionData.getDefaultInstance().getMachine();
                return this;
            }

            void setMachine(com.yy.protobuf.b bytes) {
                this.bitField0_ |= 0x4000000;
                this.machine_ = bytes;
            }

            @Override
            public boolean hasNetType() {
                return (this.bitField0_ & 0x8000000) == 0x8000000;
            }

            @Override
            public String getNetType() {
                Object obj = this.netType_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.b) obj).b();
                this.netType_ = decoded;
                return decoded;
            }

            public Builder setNetType(String str) {
                if (str != null) {
                    this.bitField0_ |= 0x8000000;
                    this.netType_ = str;
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearNetType() {
                this.bitField0_ &= 0xf7ffffff;
                this.netType_ = SessionData.getDefaultInstance().getNetType();
                return this;
            }

            void setNetType(com.yy.protobuf.b bytes) {
                this.bitField0_ |= 0x8000000;
                this.netType_ = bytes;
            }

            @Override
            public boolean hasSdkVer() {
                return (this.bitField0_ & 0x10000000) == 0x10000000;
            }

            @Override
            public String getSdkVer() {
                Object obj = this.sdkVer_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.b) obj).b();
                this.sdkVer_ = decoded;
                return decoded;
            }

            public Builder setSdkVer(String str) {
                if (str != null) {
                    this.bitField0_ |= 0x10000000;
                    this.sdkVer_ = str;
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearSdkVer() {
                this.bitField0_ &= 0xefffffff;
                this.sdkVer_ = SessionData.getDefaultInstance().getSdkVer();
                return this;
            }

            void setSdkVer(com.yy.protobuf.b bytes) {
                this.bitField0_ |= 0x10000000;
                this.sdkVer_ = bytes;
            }

            @Override
            public boolean hasAti() {
                return (this.bitField0_ & 0x20000000) == 0x20000000;
            }

            @Override
            public String getAti() {
                Object obj = this.ati_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.b) obj).b();
                this.ati_ = decoded;
                return decoded;
            }

            public Builder setAti(String str) {
                if (str != null) {
                    this.bitField0_ |= 0x20000000;
                    this.ati_ = str;
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAti() {
                this.bitField0_ &= 0xdfffffff;
                this.ati_ = SessionData.getDefaultInstance().getAti();
                return this;
            }

            void setAti(com.yy.protobuf.b bytes) {
                this.bitField0_ |= 0x20000000;
                this.ati_ = bytes;
            }

            // Copies the shared (possibly immutable) list before the first modification.
            private void ensureExtIsMutable() {
                // Until this bit is set, ext_ may be the shared Collections.emptyList() or a list
                // taken from elsewhere, so it is copied before the first write.
                if ((this.bitField0_ & 0x40000000) != 0x40000000) {
                    this.ext_ = new ArrayList<>(this.ext_);
                    this.bitField0_ |= 0x40000000;
                }
            }

            @Override
            public List<KeyValue> getExtList() {
                // Callers get a read-only view. It still reflects later changes made through this
                // builder.
                return Collections.unmodifiableList(this.ext_);
            }

            @Override
            public int getExtCount() {
                return this.ext_.size();
            }

            @Override
            public KeyValue getExt(int i) {
                return this.ext_.get(i);
            }

            public Builder setExt(int i, KeyValue keyValue) {
                if (keyValue != null) {
                    ensureExtIsMutable();
                    this.ext_.set(i, keyValue);
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt(int i, KeyValue.Builder builder) {
                ensureExtIsMutable();
                // build_2 throws if the nested builder is not initialized, and in that case ext_
                // is already copied but not changed.
                this.ext_.set(i, builder.build_2());
                return this;
            }

            public Builder addExt(KeyValue keyValue) {
                if (keyValue != null) {
                    ensureExtIsMutable();
                    this.ext_.add(keyValue);
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addExt(int i, KeyValue keyValue) {
                if (keyValue != null) {
                    ensureExtIsMutable();
                    this.ext_.add(i, keyValue);
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addExt(KeyValue.Builder builder) {
                ensureExtIsMutable();
                this.ext_.add(builder.build_2());
                return this;
            }

            public Builder addExt(int i, KeyValue.Builder builder) {
                ensureExtIsMutable();
                this.ext_.add(i, builder.build_2());
                return this;
            }

            public Builder addAllExt(Iterable<? extends KeyValue> iterable) {
                ensureExtIsMutable();
                // The list is made mutable first, because the helper adds straight into ext_.
                GeneratedMessageLite.a_2.addAll(iterable, this.ext_);
                return this;
            }

            public Builder clearExt() {
                // Switching back to the shared empty list means the mutable bit must also be
                // cleared, so the next edit copies the list again.
                this.ext_ = Collections.emptyList();
                this.bitField0_ &= 0xbfffffff;
                return this;
            }

            public Builder removeExt(int i) {
                ensureExtIsMutable();
                this.ext_.remove(i);
                return this;
            }
        }
    }

    public interface SessionDataOrBuilder {
        String getAct();

        String getAppkey();

        String getAti();

        String getBve();

        String getCha();

        String getChannelDesc();

        String getDty();

        KeyValue getExt(int i);

        int getExtCount();

        List<KeyValue> getExtList();

        String getGam();

        String getGse();

        String getIve();

        String getLla();

        String getMachine();

        String getMid();

        String getNetType();

        String getOs();

        String getPas();

        String getPlatform();

        String getPro();

        String getRef();

        String getRefDesc();

        String getRso();

        String getRsoDesc();

        String getSco();

        String getSdkVer();

        String getSessionId();

        String getSessionType();

        String getSre();

        String getUdbid();

        String getUve();

        String getYyuid();

        boolean hasAct();

        boolean hasAppkey();

        boolean hasAti();

        boolean hasBve();

        boolean hasCha();

        boolean hasChannelDesc();

        boolean hasDty();

        boolean hasGam();

        boolean hasGse();

        boolean hasIve();

        boolean hasLla();

        boolean hasMachine();

        boolean hasMid();

        boolean hasNetType();

        boolean hasOs();

        boolean hasPas();

        boolean hasPlatform();

        boolean hasPro();

        boolean hasRef();

        boolean hasRefDesc();

        boolean hasRso();

        boolean hasRsoDesc();

        boolean hasSco();

        boolean hasSdkVer();

        boolean hasSessionId();

        boolean hasSessionType();

        boolean hasSre();

        boolean hasUdbid();

        boolean hasUve();

        boolean hasYyuid();
    }

    public static final class KeyValue extends GeneratedMessageLite implements KeyValueOrBuilder {
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        /**
         * Built with the no-init constructor, its fields are set by initFields in the static block
         * below. Every getDefaultInstance call returns this one shared object.
         */
        private static final KeyValue defaultInstance = new KeyValue(true);
        private int bitField0_;
        private Object key_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private Object value_;

        static {
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessageLite.a_2<KeyValue, Builder>
                implements KeyValueOrBuilder {
            private int bitField0_;
            private Object key_;
            private Object value_;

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

            private Builder() {
                this.key_ = "";
                this.value_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear_2() {
                super.clear_2();
                this.key_ = "";
                // -2 clears bit 0 (key) and -3 clears bit 1 (value). This keeps the presence bits
                // in step with the reset defaults.
                this.bitField0_ &= -2;
                this.value_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            @Override
            public Builder clone_2() {
                // The clone goes through buildPartial, so it keeps the presence bits as well as
                // the values.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public KeyValue getDefaultInstanceForType_2() {
                return KeyValue.getDefaultInstance();
            }

            public KeyValue build_2() {
                KeyValue buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            private KeyValue buildParsed() throws InvalidProtocolBufferException {
                KeyValue buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                // Parse paths turn the uninitialized error into an InvalidProtocolBufferException
                // through a(), while build_2 throws it unchanged.
                throw newUninitializedMessageException(buildPartial).a();
            }

            @Override
            public KeyValue buildPartial() {
                // Presence bits are copied one by one into the message. The field values are
                // copied whether or not their bit is set, so a cleared field carries the default
                // "" with its bit off. For example, when only a value was set, fromBits is 2 and
                // toBits ends as 2, while key_ is still "".
                KeyValue keyValue = new KeyValue(this);
                int fromBits = this.bitField0_;
                int toBits = 1;
                if ((fromBits & 1) != 1) {
                    toBits = 0;
                }
                keyValue.key_ = this.key_;
                if ((fromBits & 2) == 2) {
                    toBits |= 2;
                }
                keyValue.value_ = this.value_;
                keyValue.bitField0_ = toBits;
                return keyValue;
            }

            @Override
            public Builder mergeFrom(KeyValue keyValue) {
                // Merging the shared default instance changes nothing, so it returns early. Only
                // fields that have their presence bit set are copied over.
                if (keyValue == KeyValue.getDefaultInstance()) {
                    return this;
                }
                if (keyValue.hasKey()) {
                    setKey(keyValue.getKey());
                }
                if (keyValue.hasValue()) {
                    setValue(keyValue.getValue());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(com.yy.protobuf.c input, d registry) throws IOException {
                // This reads tags until input.a() returns 0, which marks the end of input. Tag 10
                // is field 1 with wire type 2 (1 << 3 | 2), and tag 18 is field 2 (2 << 3 | 2).
                // Any other tag goes to parseUnknownField, and a false result there ends the loop.
                // A repeated tag overwrites the earlier value, so the last one wins.
                while (true) {
                    int tag = input.a();
                    if (tag != 0) {
                        if (tag != 10) {
                            if (tag != 18) {
                                if (!parseUnknownField(input, registry, tag)) {
                                    break;
                                }
                            } else {
                                this.bitField0_ |= 2;
                                // The raw bytes are stored here without decoding. getValue turns
                                // them into a String only on first read.
                                this.value_ = input.d();
                            }
                        } else {
                            this.bitField0_ |= 1;
                            this.key_ = input.d();
                        }
                    } else {
                        return this;
                    }
                }
                return this;
            }

            @Override
            public boolean hasKey() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public String getKey() {
                Object obj = this.key_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                // The builder always caches the decoded String, with no validity check, unlike
                // KeyValue.getKey.
                String decoded = ((com.yy.protobuf.b) obj).b();
                this.key_ = decoded;
                return decoded;
            }

            public Builder setKey(String str) {
                if (str != null) {
                    this.bitField0_ |= 1;
                    this.key_ = str;
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearKey() {
                this.bitField0_ &= -2;
                this.key_ = KeyValue.getDefaultInstance().getKey();
                return this;
            }

            void setKey(com.yy.protobuf.b bytes) {
                this.bitField0_ |= 1;
                this.key_ = bytes;
            }

            @Override
            public boolean hasValue() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getValue() {
                Object obj = this.value_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.b) obj).b();
                this.value_ = decoded;
                return decoded;
            }

            public Builder setValue(String str) {
                if (str != null) {
                    this.bitField0_ |= 2;
                    this.value_ = str;
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearValue() {
                this.bitField0_ &= -3;
                this.value_ = KeyValue.getDefaultInstance().getValue();
                return this;
            }

            void setValue(com.yy.protobuf.b bytes) {
                this.bitField0_ |= 2;
                this.value_ = bytes;
            }
        }

        public g getDefaultInstanceForType() {
            return getDefaultInstanceForType_2();
        }

        public g.a_2 newBuilderForType() {
            return newBuilderForType_2();
        }

        public g.a_2 toBuilder() {
            return toBuilder_2();
        }

        private KeyValue(Builder builder) {
            super(builder);
        }

        private KeyValue(boolean noInit) {
        }

        public static KeyValue getDefaultInstance() {
            return defaultInstance;
        }

        public KeyValue getDefaultInstanceForType_2() {
            return defaultInstance;
        }

        @Override
        public boolean hasKey() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public String getKey() {
            Object obj = this.key_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.yy.protobuf.b bytes = (com.yy.protobuf.b) obj;
            String decoded = bytes.b();
            // The decoded String replaces the bytes only when f.a accepts them. Otherwise the
            // bytes are kept, so getKeyBytes and writeTo still emit the exact bytes that were
            // received.
            if (f.a(bytes)) {
                this.key_ = decoded;
            }
            return decoded;
        }

        private com.yy.protobuf.b getKeyBytes() {
            Object obj = this.key_;
            if (!(obj instanceof String)) {
                return (com.yy.protobuf.b) obj;
            }
            // The field is converted to byte form once and cached, so later size and write calls
            // reuse the same bytes. getKey can switch it back to a String.
            com.yy.protobuf.b bytes = com.yy.protobuf.b.a((String) obj);
            this.key_ = bytes;
            return bytes;
        }

        @Override
        public boolean hasValue() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public String getValue() {
            Object obj = this.value_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.yy.protobuf.b bytes = (com.yy.protobuf.b) obj;
            String decoded = bytes.b();
            if (f.a(bytes)) {
                this.value_ = decoded;
            }
            return decoded;
        }

        private com.yy.protobuf.b getValueBytes() {
            Object obj = this.value_;
            if (!(obj instanceof String)) {
                return (com.yy.protobuf.b) obj;
            }
            com.yy.protobuf.b bytes = com.yy.protobuf.b.a((String) obj);
            this.value_ = bytes;
            return bytes;
        }

        private void initFields() {
            this.key_ = "";
            this.value_ = "";
        }

        public final boolean isInitialized() {
            // This message has no required fields, so the memo moves from -1 to 1 on the first
            // call and stays true. Only a stored 0 would report false.
            byte initialized = this.memoizedIsInitialized;
            if (initialized == -1) {
                this.memoizedIsInitialized = 1;
                return true;
            } else if (initialized == 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // This call fills memoizedSerializedSize before writing. The cached size is never
            // reset, so a message must not change after its size has been computed.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.a(1, getKeyBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.a(2, getValueBytes());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size is not computed yet. An empty message caches 0, and that is
            // returned directly on later calls.
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // A field is counted only when its presence bit is set. A field set to "" still
                // adds its tag and length bytes.
                size = 0 + CodedOutputStream.b(1, getKeyBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.b(2, getValueBytes());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static KeyValue parseFrom(com.yy.protobuf.b bytes) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_3(bytes)).buildParsed();
        }

        public static KeyValue parseFrom(com.yy.protobuf.b bytes, d registry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_4(bytes, registry)).buildParsed();
        }

        public static KeyValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static KeyValue parseFrom(byte[] data, d registry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_6(data, registry)).buildParsed();
        }

        public static KeyValue parseFrom(InputStream inputStream) throws IOException {
            return ((Builder) newBuilder().mergeFrom_8(inputStream)).buildParsed();
        }

        public static KeyValue parseFrom(InputStream inputStream, d registry) throws IOException {
            return ((Builder) newBuilder().mergeFrom_9(inputStream, registry)).buildParsed();
        }

        public static KeyValue parseDelimitedFrom(InputStream inputStream) throws IOException {
            Builder builder = newBuilder();
            // This returns null when the stream is already at its end before a length prefix,
            // rather than throwing.
            if (builder.mergeDelimitedFrom(inputStream)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static KeyValue parseDelimitedFrom(InputStream inputStream, d registry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(inputStream, registry)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static KeyValue parseFrom(com.yy.protobuf.c input) throws IOException {
            return ((Builder) newBuilder().mergeFrom_2(input)).buildParsed();
        }

        public static KeyValue parseFrom(com.yy.protobuf.c input, d registry) throws IOException {
            return newBuilder().mergeFrom(input, registry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType_2() {
            return newBuilder();
        }

        public static Builder newBuilder(KeyValue keyValue) {
            return newBuilder().mergeFrom(keyValue);
        }

        public Builder toBuilder_2() {
            return newBuilder(this);
        }
    }

    public interface KeyValueOrBuilder {
        String getKey();

        String getValue();

        boolean hasKey();

        boolean hasValue();
    }
}
