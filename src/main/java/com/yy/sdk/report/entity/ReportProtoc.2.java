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

    public interface SessionMessageOrBuilder {
        Event getEvent(int i);

        int getEventCount();

        List<Event> getEventList();

        SessionData getSessionData();

        boolean hasSessionData();
    }

    public static final class SessionMessage extends GeneratedMessageLite implements SessionMessageOrBuilder {
        public static final int EVENT_FIELD_NUMBER = 2;
        public static final int SESSIONDATA_FIELD_NUMBER = 1;
        private static final SessionMessage defaultInstance = new SessionMessage(true);
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private List<Event> event_;
        private byte memoizedIsInitialized = (byte) -1;
        private int memoizedSerializedSize = -1;
        private SessionData sessionData_;

        public g getDefaultInstanceForType() {
            return getDefaultInstanceForType_2();
        }

        public g.a_2 newBuilderForType() {
            return newBuilderForType_2();
        }

        public g.a_2 toBuilder() {
            return toBuilder_2();
        }

        private SessionMessage(Builder builder) {
            super(builder);
        }

        private SessionMessage(boolean noInit) {
        }

        public static SessionMessage getDefaultInstance() {
            return defaultInstance;
        }

        public SessionMessage getDefaultInstanceForType_2() {
            return defaultInstance;
        }

        @Override
        public boolean hasSessionData() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public SessionData getSessionData() {
            return this.sessionData_;
        }

        @Override
        public List<Event> getEventList() {
            return this.event_;
        }

        public List<? extends EventOrBuilder> getEventOrBuilderList() {
            return this.event_;
        }

        @Override
        public int getEventCount() {
            return this.event_.size();
        }

        @Override
        public Event getEvent(int index) {
            return this.event_.get(index);
        }

        public EventOrBuilder getEventOrBuilder(int index) {
            return this.event_.get(index);
        }

        /**
         * Run on the default instance only, from the static block; messages made by buildPartial
         * get their fields from the builder instead.
         */
        private void initFields() {
            this.sessionData_ = SessionData.getDefaultInstance();
            this.event_ = Collections.emptyList();
        }

        /**
         * This message has no required fields, so the check always ends true; the byte caches -1
         * unknown, 1 true, with 0 read as false.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != (byte) -1) {
                return isInitialized == (byte) 1;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        /**
         * Field 1 is written only when its presence bit is set, then each event as field 2 in list
         * order. getSerializedSize runs first so nested sizes are memoized before the
         * length-prefixed sub-messages are written.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.a(1, this.sessionData_);
            }
            for (int i = 0; i < this.event_.size(); i++) {
                output.a(2, this.event_.get(i));
            }
        }

        /**
         * The size is computed once and cached in memoizedSerializedSize, with -1 meaning not yet
         * computed. This relies on the message being immutable after buildPartial; an empty
         * message caches 0.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.b(1, this.sessionData_);
            }
            for (int i = 0; i < this.event_.size(); i++) {
                size += CodedOutputStream.b(2, this.event_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static SessionMessage parseFrom(com.yy.protobuf.b data) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_3(data)).buildParsed();
        }

        public static SessionMessage parseFrom(com.yy.protobuf.b data, d extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_4(data, extensionRegistry)).buildParsed();
        }

        public static SessionMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static SessionMessage parseFrom(byte[] data, d extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_6(data, extensionRegistry)).buildParsed();
        }

        public static SessionMessage parseFrom(InputStream input) throws IOException {
            return ((Builder) newBuilder().mergeFrom_8(input)).buildParsed();
        }

        public static SessionMessage parseFrom(InputStream input, d extensionRegistry) throws IOException {
            return ((Builder) newBuilder().mergeFrom_9(input, extensionRegistry)).buildParsed();
        }

        /**
         * Returns null when the stream is already at its end before any message, rather than
         * throwing.
         */
        public static SessionMessage parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static SessionMessage parseDelimitedFrom(InputStream input, d extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static SessionMessage parseFrom(com.yy.protobuf.c input) throws IOException {
            return ((Builder) newBuilder().mergeFrom_2(input)).buildParsed();
        }

        public static SessionMessage parseFrom(com.yy.protobuf.c input, d extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType_2() {
            return newBuilder();
        }

        public static Builder newBuilder(SessionMessage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder_2() {
            return newBuilder(this);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessageLite.a_2<SessionMessage, Builder>
                implements SessionMessageOrBuilder {
            private int bitField0_;
            private SessionData sessionData_ = SessionData.getDefaultInstance();
            private List<Event> event_ = Collections.emptyList();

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
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets both presence bits along with their values, so a cleared builder can again
             * share lists without copying.
             */
            @Override
            public Builder clear_2() {
                super.clear_2();
                this.sessionData_ = SessionData.getDefaultInstance();
                this.bitField0_ &= ~1;
                this.event_ = Collections.emptyList();
                this.bitField0_ &= ~2;
                return this;
            }

            /**
             * Copies by building a partial message and merging it into a fresh builder; this
             * freezes this builder's event list, so its next edit copies.
             */
            @Override
            public Builder clone_2() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public SessionMessage getDefaultInstanceForType_2() {
                return SessionMessage.getDefaultInstance();
            }

            public SessionMessage build_2() {
                SessionMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Same check as build_2 but turned into InvalidProtocolBufferException, the checked
             * type the parseFrom methods declare.
             */
            private SessionMessage buildParsed() throws InvalidProtocolBufferException {
                SessionMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).a();
                }
                return result;
            }

            @Override
            public SessionMessage buildPartial() {
                SessionMessage result = new SessionMessage(this);
                // Only bit 1 (sessionData present) carries into the message; bit 2 is builder-only
                // bookkeeping for list ownership and has no meaning on a built message.
                int toBitField0 = 0;
                if ((this.bitField0_ & 1) == 1) {
                    toBitField0 = 1;
                }
                result.sessionData_ = this.sessionData_;
                // Freeze the event list once it is handed to the message.
                if ((this.bitField0_ & 2) == 2) {
                    this.event_ = Collections.unmodifiableList(this.event_);
                    this.bitField0_ &= ~2;
                }
                result.event_ = this.event_;
                result.bitField0_ = toBitField0;
                return result;
            }

            @Override
            public Builder mergeFrom(SessionMessage other) {
                // Merging the shared default instance is a no-op and returns early.
                if (other == SessionMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSessionData()) {
                    mergeSessionData(other.getSessionData());
                }
                // An empty incoming list leaves this builder's list and bit 2 untouched.
                if (!other.event_.isEmpty()) {
                    if (this.event_.isEmpty()) {
                        // Adopting the other message's list without copying is allowed because bit
                        // 2 is cleared, so a later add or remove copies it before touching it.
                        this.event_ = other.event_;
                        this.bitField0_ &= ~2;
                    } else {
                        ensureEventIsMutable();
                        this.event_.addAll(other.event_);
                    }
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads tags until 0 (end of input) or until parseUnknownField returns false. A tag is
             * field number shifted left 3 plus wire type 2 for length-delimited: 10 is field 1 and
             * 18 is field 2.
             */
            @Override
            public Builder mergeFrom(com.yy.protobuf.c input, d extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            // end of input
                            return this;
                        // A repeated sessionData field on the wire is merged into the value
                        // already held rather than replacing it.
                        case 10: {
                            SessionData.Builder subBuilder = SessionData.newBuilder();
                            if (hasSessionData()) {
                                subBuilder.mergeFrom(getSessionData());
                            }
                            input.a(subBuilder, extensionRegistry);
                            setSessionData(subBuilder.buildPartial());
                            break;
                        }
                        // Each occurrence of field 2 appends one event, so the wire order of
                        // events becomes the list order.
                        case 18: {
                            Event.Builder subBuilder = Event.newBuilder();
                            input.a(subBuilder, extensionRegistry);
                            addEvent(subBuilder.buildPartial());
                            break;
                        }
                        // Unknown fields are skipped so that newer senders with extra fields can
                        // still be read.
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            @Override
            public boolean hasSessionData() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public SessionData getSessionData() {
                return this.sessionData_;
            }

            /**
             * Null is rejected up front so the presence bit is never set with no value behind it.
             */
            public Builder setSessionData(SessionData value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.sessionData_ = value;
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Builds the sub-builder with a full check; an uninitialized value throws before
             * anything here is changed.
             */
            public Builder setSessionData(SessionData.Builder builderForValue) {
                this.sessionData_ = builderForValue.build_2();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Merges field by field only when a non-default value is already set; otherwise value
             * is taken as is, so merging into an empty builder keeps the instance.
             */
            public Builder mergeSessionData(SessionData value) {
                // The identity check against the default instance skips a pointless rebuild when
                // only the default is held.
                if ((this.bitField0_ & 1) == 1 && this.sessionData_ != SessionData.getDefaultInstance()) {
                    this.sessionData_ = SessionData.newBuilder(this.sessionData_).mergeFrom(value).buildPartial();
                } else {
                    this.sessionData_ = value;
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder clearSessionData() {
                this.sessionData_ = SessionData.getDefaultInstance();
                this.bitField0_ &= ~1;
                return this;
            }

            /**
             * Bit 2 of the builder's bitField0_ means event_ is a private ArrayList it may mutate.
             * Without the bit, the list may be the shared empty list, another message's list or a
             * frozen view, and is copied before any write.
             */
            private void ensureEventIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.event_ = new ArrayList<>(this.event_);
                    this.bitField0_ |= 2;
                }
            }

            /**
             * Returns a read-only view so callers cannot mutate the list while bypassing the
             * copy-on-write bit.
             */
            @Override
            public List<Event> getEventList() {
                return Collections.unmodifiableList(this.event_);
            }

            @Override
            public int getEventCount() {
                return this.event_.size();
            }

            @Override
            public Event getEvent(int index) {
                return this.event_.get(index);
            }

            /**
             * index must be within 0 to size-1, or the list's IndexOutOfBoundsException propagates
             * after the list has already been copied.
             */
            public Builder setEvent(int index, Event value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventIsMutable();
                this.event_.set(index, value);
                return this;
            }

            public Builder setEvent(int index, Event.Builder builderForValue) {
                ensureEventIsMutable();
                this.event_.set(index, builderForValue.build_2());
                return this;
            }

            public Builder addEvent(Event value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventIsMutable();
                this.event_.add(value);
                return this;
            }

            public Builder addEvent(int index, Event value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventIsMutable();
                this.event_.add(index, value);
                return this;
            }

            public Builder addEvent(Event.Builder builderForValue) {
                ensureEventIsMutable();
                this.event_.add(builderForValue.build_2());
                return this;
            }

            public Builder addEvent(int index, Event.Builder builderForValue) {
                ensureEventIsMutable();
                this.event_.add(index, builderForValue.build_2());
                return this;
            }

            /**
             * The list is made mutable before the bulk add.
             */
            public Builder addAllEvent(Iterable<? extends Event> values) {
                ensureEventIsMutable();
                GeneratedMessageLite.a_2.addAll(values, this.event_);
                return this;
            }

            /**
             * Drops ownership with the list so the next mutation starts from a fresh copy.
             */
            public Builder clearEvent() {
                this.event_ = Collections.emptyList();
                this.bitField0_ &= ~2;
                return this;
            }

            public Builder removeEvent(int index) {
                ensureEventIsMutable();
                this.event_.remove(index);
                return this;
            }
        }
    }

    public interface EventOrBuilder {
        String getAct();

        String getAti();

        String getContent();

        String getContentid();

        String getDty();

        String getDur();

        String getEid();

        String getEidDesc();

        KeyValue getExt(int i);

        int getExtCount();

        List<KeyValue> getExtList();

        String getGam();

        String getGse();

        String getNum();

        String getPro();

        String getSessionId();

        boolean hasAct();

        boolean hasAti();

        boolean hasContent();

        boolean hasContentid();

        boolean hasDty();

        boolean hasDur();

        boolean hasEid();

        boolean hasEidDesc();

        boolean hasGam();

        boolean hasGse();

        boolean hasNum();

        boolean hasPro();

        boolean hasSessionId();
    }

    /**
     * String fields are stored as Object holding either a String or a byte string, converted
     * lazily in whichever form is asked for, and cached.
     */
    public static final class Event extends GeneratedMessageLite implements EventOrBuilder {
        public static final int ACT_FIELD_NUMBER = 1;
        public static final int ATI_FIELD_NUMBER = 9;
        public static final int CONTENTID_FIELD_NUMBER = 13;
        public static final int CONTENT_FIELD_NUMBER = 12;
        public static final int DTY_FIELD_NUMBER = 3;
        public static final int DUR_FIELD_NUMBER = 7;
        public static final int EID_DESC_FIELD_NUMBER = 6;
        public static final int EID_FIELD_NUMBER = 5;
        public static final int EXT_FIELD_NUMBER = 14;
        public static final int GAM_FIELD_NUMBER = 10;
        public static final int GSE_FIELD_NUMBER = 11;
        public static final int NUM_FIELD_NUMBER = 8;
        public static final int PRO_FIELD_NUMBER = 4;
        public static final int SESSION_ID_FIELD_NUMBER = 2;
        private static final Event defaultInstance = new Event(true);
        private static final long serialVersionUID = 0;
        private Object act_;
        private Object ati_;
        /**
         * Presence bits follow field order: 1 act, 2 sessionId, 4 dty, 8 pro, 16 eid, 32 eidDesc,
         * 64 dur.
         */
        private int bitField0_;
        private Object content_;
        private Object contentid_;
        private Object dty_;
        private Object dur_;
        private Object eidDesc_;
        private Object eid_;
        private List<KeyValue> ext_;
        private Object gam_;
        private Object gse_;
        private Object num_;
        private byte memoizedIsInitialized = (byte) -1;
        private int memoizedSerializedSize = -1;
        private Object pro_;
        private Object sessionId_;

        static {
            defaultInstance.initFields();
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

        private Event(Builder builder) {
            super(builder);
        }

        private Event(boolean noInit) {
        }

        public static Event getDefaultInstance() {
            return defaultInstance;
        }

        public Event getDefaultInstanceForType_2() {
            return defaultInstance;
        }

        @Override
        public boolean hasAct() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes the bytes each call but caches the String only when f.a accepts the bytes, so
         * bytes that fail that check are decoded again next time and keep their original form for
         * re-serialization.
         */
        @Override
        public String getAct() {
            Object ref = this.act_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
            String s = bs.b();
            if (f.a(bs)) {
                this.act_ = s;
            }
            return s;
        }

        /**
         * Caches the encoded bytes in place of the String so that later size and write passes do
         * not re-encode.
         */
        private com.yy.protobuf.b getActBytes() {
            Object ref = this.act_;
            if (ref instanceof String) {
                com.yy.protobuf.b byteString = com.yy.protobuf.b.a((String) ref);
                this.act_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.b) ref;
        }

        @Override
        public boolean hasSessionId() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public String getSessionId() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
            String s = bs.b();
            if (f.a(bs)) {
                this.sessionId_ = s;
            }
            return s;
        }

        private com.yy.protobuf.b getSessionIdBytes() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                com.yy.protobuf.b byteString = com.yy.protobuf.b.a((String) ref);
                this.sessionId_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.b) ref;
        }

        @Override
        public boolean hasDty() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public String getDty() {
            Object ref = this.dty_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
            String s = bs.b();
            if (f.a(bs)) {
                this.dty_ = s;
            }
            return s;
        }

        private com.yy.protobuf.b getDtyBytes() {
            Object ref = this.dty_;
            if (ref instanceof String) {
                com.yy.protobuf.b byteString = com.yy.protobuf.b.a((String) ref);
                this.dty_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.b) ref;
        }

        @Override
        public boolean hasPro() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public String getPro() {
            Object ref = this.pro_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
            String s = bs.b();
            if (f.a(bs)) {
                this.pro_ = s;
            }
            return s;
        }

        private com.yy.protobuf.b getProBytes() {
            Object ref = this.pro_;
            if (ref instanceof String) {
                com.yy.protobuf.b byteString = com.yy.protobuf.b.a((String) ref);
                this.pro_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.b) ref;
        }

        @Override
        public boolean hasEid() {
            return (this.bitField0_ & 16) == 16;
        }

        @Override
        public String getEid() {
            Object ref = this.eid_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
            String s = bs.b();
            if (f.a(bs)) {
                this.eid_ = s;
            }
            return s;
        }

        private com.yy.protobuf.b getEidBytes() {
            Object ref = this.eid_;
            if (ref instanceof String) {
                com.yy.protobuf.b byteString = com.yy.protobuf.b.a((String) ref);
                this.eid_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.b) ref;
        }

        @Override
        public boolean hasEidDesc() {
            return (this.bitField0_ & 32) == 32;
        }

        @Override
        public String getEidDesc() {
            Object ref = this.eidDesc_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
            String s = bs.b();
            if (f.a(bs)) {
                this.eidDesc_ = s;
            }
            return s;
        }

        private com.yy.protobuf.b getEidDescBytes() {
            Object ref = this.eidDesc_;
            if (ref instanceof String) {
                com.yy.protobuf.b byteString = com.yy.protobuf.b.a((String) ref);
                this.eidDesc_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.b) ref;
        }

        @Override
        public boolean hasDur() {
            return (this.bitField0_ & 64) == 64;
        }

        @Override
        public String getDur() {
            Object ref = this.dur_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
            String s = bs.b();
            if (f.a(bs)) {
                this.dur_ = s;
            }
            return s;
        }
    }
}
