package com.yy.sdk.report.entity;

import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.d;
import com.yy.protobuf.f;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

public final class ReportProtoc {

    public interface EventOrBuilder {
        int getExtCount();

        KeyValue getExt(int i);

        List<KeyValue> getExtList();

        boolean hasAct();

        String getAct();

        boolean hasSessionId();

        String getSessionId();

        boolean hasDty();

        String getDty();

        boolean hasPro();

        String getPro();

        boolean hasEid();

        String getEid();

        boolean hasEidDesc();

        String getEidDesc();

        boolean hasDur();

        String getDur();

        boolean hasNum();

        String getNum();

        boolean hasAti();

        String getAti();

        boolean hasGam();

        String getGam();

        boolean hasGse();

        String getGse();

        boolean hasContent();

        String getContent();

        boolean hasContentid();

        String getContentid();
    }

    public interface KeyValueOrBuilder {
        String getKey();

        String getValue();

        boolean hasKey();

        boolean hasValue();
    }

    public static final class Event
            extends GeneratedMessageLite
            implements EventOrBuilder {
        private List<KeyValue> ext_;
        private Object num_;
        private Object ati_;
        private Object gam_;
        private Object gse_;
        private Object content_;
        private Object contentid_;
        private int bitField0_;
        private Object act_;
        private Object sessionId_;
        private Object dty_;
        private Object pro_;
        private Object eid_;
        private Object eidDesc_;
        private Object dur_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        /**
         * Every parseFrom overload builds through buildParsed, so how errors are reported is the
         * same whatever the input source.
         */
        public static Event parseFrom(com.yy.protobuf.b data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom_3(data).buildParsed();
        }
        public static Event parseFrom(com.yy.protobuf.b data, d extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom_4(data, extensionRegistry)
                    .buildParsed();
        }
        public static Event parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Event parseFrom(byte[] data, d extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom_6(data, extensionRegistry)
                    .buildParsed();
        }
        public static Event parseFrom(InputStream input)
                throws IOException {
            return newBuilder().mergeFrom_8(input).buildParsed();
        }
        public static Event parseFrom(InputStream input, d extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom_9(input, extensionRegistry)
                    .buildParsed();
        }
        /**
         * Returns null instead of throwing when mergeDelimitedFrom reports that no message was
         * read, so callers reading a stream of length-prefixed events must check for null to
         * detect the end.
         */
        public static Event parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }
        /**
         * Same as the one-argument form, but passes the extension registry on to the builder; it
         * also returns null when nothing was read.
         */
        public static Event parseDelimitedFrom(
                InputStream input, d extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }
        public static Event parseFrom(com.yy.protobuf.c input)
                throws IOException {
            return newBuilder().mergeFrom_2(input).buildParsed();
        }
        public static Event parseFrom(
                com.yy.protobuf.c input,
                d extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType_2() { return newBuilder(); }
        /**
         * Copies the fields of prototype into a new builder, which lets a changed copy be made
         * without touching the original.
         */
        public static Builder newBuilder(Event prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Starts a builder from this message's current field values.
         */
        public Builder toBuilder_2() { return newBuilder(this); }

        /**
         * Each string field holds either a String or a com.yy.protobuf.b. This converts a String
         * into bytes once and stores the bytes back, so repeated writeTo and getSerializedSize
         * calls do not encode it again.
         */
        private com.yy.protobuf.b getDurBytes() {
            Object ref = dur_;
            if (ref instanceof String) {
                com.yy.protobuf.b b =
                        com.yy.protobuf.b.a((String) ref);
                dur_ = b;
                return b;
            } else {
                return (com.yy.protobuf.b) ref;
            }
        }

        /**
         * Bit 0x80 marks field 8 (num) as set. Bits run from 0x01 for act (field 1) up to 0x1000
         * for contentid (field 13), so the field number is the bit index plus 1.
         */
        public boolean hasNum() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * Returns the cached String if there is one. Otherwise it decodes the held bytes and keeps
         * the String only when f.a accepts those bytes; if not, the bytes stay and are decoded
         * again on each call.
         */
        public String getNum() {
            Object ref = num_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.b bs =
                        (com.yy.protobuf.b) ref;
                String s = bs.b();
                if (f.a(bs)) {
                    num_ = s;
                }
                return s;
            }
        }
        private com.yy.protobuf.b getNumBytes() {
            Object ref = num_;
            if (ref instanceof String) {
                com.yy.protobuf.b b =
                        com.yy.protobuf.b.a((String) ref);
                num_ = b;
                return b;
            } else {
                return (com.yy.protobuf.b) ref;
            }
        }

        /**
         * Bit 0x100 marks field 9 (ati) as set.
         */
        public boolean hasAti() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public String getAti() {
            Object ref = ati_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.b bs =
                        (com.yy.protobuf.b) ref;
                String s = bs.b();
                if (f.a(bs)) {
                    ati_ = s;
                }
                return s;
            }
        }
        private com.yy.protobuf.b getAtiBytes() {
            Object ref = ati_;
            if (ref instanceof String) {
                com.yy.protobuf.b b =
                        com.yy.protobuf.b.a((String) ref);
                ati_ = b;
                return b;
            } else {
                return (com.yy.protobuf.b) ref;
            }
        }

        /**
         * Bit 0x200 marks field 10 (gam) as set.
         */
        public boolean hasGam() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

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

        /**
         * Bit 0x400 marks field 11 (gse) as set.
         */
        public boolean hasGse() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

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

        /**
         * Bit 0x800 marks field 12 (content) as set.
         */
        public boolean hasContent() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        public String getContent() {
            Object ref = content_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.b bs =
                        (com.yy.protobuf.b) ref;
                String s = bs.b();
                if (f.a(bs)) {
                    content_ = s;
                }
                return s;
            }
        }
        private com.yy.protobuf.b getContentBytes() {
            Object ref = content_;
            if (ref instanceof String) {
                com.yy.protobuf.b b =
                        com.yy.protobuf.b.a((String) ref);
                content_ = b;
                return b;
            } else {
                return (com.yy.protobuf.b) ref;
            }
        }

        /**
         * Bit 0x1000 marks field 13 (contentid) as set. It is the highest flag in use; ext has no
         * flag bit.
         */
        public boolean hasContentid() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        public String getContentid() {
            Object ref = contentid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.b bs =
                        (com.yy.protobuf.b) ref;
                String s = bs.b();
                if (f.a(bs)) {
                    contentid_ = s;
                }
                return s;
            }
        }
        private com.yy.protobuf.b getContentidBytes() {
            Object ref = contentid_;
            if (ref instanceof String) {
                com.yy.protobuf.b b =
                        com.yy.protobuf.b.a((String) ref);
                contentid_ = b;
                return b;
            } else {
                return (com.yy.protobuf.b) ref;
            }
        }

        /**
         * Returns the backing list itself, with no copy made. It starts as
         * Collections.emptyList(), so adding to it before a builder replaces it would throw.
         */
        public List<KeyValue> getExtList() {
            return ext_;
        }
        public List<? extends KeyValueOrBuilder>
        getExtOrBuilderList() {
            return ext_;
        }
        /**
         * Never null after initFields, so a message with no ext entries reports 0 here.
         */
        public int getExtCount() { return ext_.size(); }
        public KeyValue getExt(int index) {
            return ext_.get(index);
        }
        public KeyValueOrBuilder getExtOrBuilder(
                int index) {
            return ext_.get(index);
        }

        /**
         * Each string starts as "" and ext_ starts as an empty list, so getters never return null
         * even when the matching has-bit is clear. Use hasX, not an empty value, to tell whether a
         * field was set.
         */
        private void initFields() {
            act_ = "";
            sessionId_ = "";
            dty_ = "";
            pro_ = "";
            eid_ = "";
            eidDesc_ = "";
            dur_ = "";
            num_ = "";
            ati_ = "";
            gam_ = "";
            gse_ = "";
            content_ = "";
            contentid_ = "";
            ext_ = Collections.emptyList();
        }
        /**
         * The message has no required fields, so the check always succeeds; 1 is stored so later
         * calls skip the check.
         */
        public final boolean isInitialized() {
            // In memoizedIsInitialized, -1 means not yet checked and 1 means initialized.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.yy.protobuf.CodedOutputStream output)
                throws IOException {
            // Called first so that every sized field and ext element has its size memoized before
            // bytes are written; the field loop below relies on the same bitField0_ bits as
            // getSerializedSize, so the two methods must change together.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.a(1, getActBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.a(2, getSessionIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.a(3, getDtyBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.a(4, getProBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.a(5, getEidBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.a(6, getEidDescBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.a(7, getDurBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.a(8, getNumBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.a(9, getAtiBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.a(10, getGamBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.a(11, getGseBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.a(12, getContentBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.a(13, getContentidBytes());
            }
            // Field 14 is repeated. Each ext element is written as its own entry in list order,
            // and nothing is written when the list is empty.
            for (int i = 0; i < ext_.size(); i++) {
                output.a(14, ext_.get(i));
            }
        }

        /**
         * The size is computed once and cached in memoizedSerializedSize, where -1 means not yet
         * computed. Any change to a field after the first call would leave a stale size, so
         * instances are treated as fixed once built.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(1, getActBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(2, getSessionIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(3, getDtyBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(4, getProBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(5, getEidBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(6, getEidDescBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(7, getDurBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(8, getNumBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(9, getAtiBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(10, getGamBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(11, getGseBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(12, getContentBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(13, getContentidBytes());
            }
            for (int i = 0; i < ext_.size(); i++) {
                size += com.yy.protobuf.CodedOutputStream
                        .b(14, ext_.get(i));
            }
            // A message with no flag bits set and an empty ext_ caches 0 here; that value is not
            // -1, so later calls return it directly.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the superclass replacement object, not through these
         * fields directly.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }
    }

}
