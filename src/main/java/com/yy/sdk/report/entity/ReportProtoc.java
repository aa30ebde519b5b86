package com.yy.sdk.report.entity;

import com.yy.protobuf.CodedOutputStream;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.d;
import com.yy.protobuf.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportProtoc {
    private ReportProtoc() {
    }

    public static void registerAllExtensions(d extensionRegistry) {
    }

    public static final class DataPackage extends GeneratedMessageLite implements DataPackageOrBuilder {
        public static final int SESSIONMESSAGE_FIELD_NUMBER = 1;
        /**
         * The default instance is built with the no-init constructor; its list is only set by the
         * static block below, so anything that reads sessionMessage_ during class initialization
         * before that block would see null.
         */
        private static final DataPackage defaultInstance = new DataPackage(true);
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private List<SessionMessage> sessionMessage_;

        public static final class Builder extends com.yy.protobuf.GeneratedMessageLite.a_2<DataPackage, Builder> implements DataPackageOrBuilder {
            private int bitField0_;
            private List<SessionMessage> sessionMessage_ = Collections.emptyList();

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

            @Override
            public Builder clear_2() {
                super.clear_2();
                // Resetting to the shared empty list and clearing the ownership bit makes the next
                // add allocate a new list.
                this.sessionMessage_ = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            @Override
            public Builder clone_2() {
                // The clone goes through buildPartial, which freezes this builder's list. Both
                // builders then share that list until one of them mutates and copies it.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public DataPackage getDefaultInstanceForType_2() {
                return DataPackage.getDefaultInstance();
            }

            public DataPackage build_2() {
                DataPackage result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            private DataPackage buildParsed() throws InvalidProtocolBufferException {
                DataPackage result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                // Parsing reports an incomplete message as InvalidProtocolBufferException instead
                // of the unchecked exception that build_2 throws.
                throw newUninitializedMessageException(result).a();
            }

            @Override
            public DataPackage buildPartial() {
                DataPackage result = new DataPackage(this);
                int i = this.bitField0_;
                // Bit 0 of bitField0_ marks that sessionMessage_ is a private ArrayList owned by
                // this builder. Freezing it and clearing the bit hands the list to the message, so
                // a later edit on this builder copies it first instead of changing the built
                // message.
                if ((this.bitField0_ & 1) == 1) {
                    this.sessionMessage_ = Collections.unmodifiableList(this.sessionMessage_);
                    this.bitField0_ &= -2;
                }
                result.sessionMessage_ = this.sessionMessage_;
                return result;
            }

            @Override
            public Builder mergeFrom(DataPackage other) {
                // Merging the shared default instance adds nothing, so it returns early.
                if (other == DataPackage.getDefaultInstance()) {
                    return this;
                }
                if (!other.sessionMessage_.isEmpty()) {
                    // When this builder holds nothing yet, it adopts the other message's list
                    // without copying, with the ownership bit cleared, so the next mutation makes
                    // a fresh ArrayList and leaves the other message untouched.
                    if (this.sessionMessage_.isEmpty()) {
                        this.sessionMessage_ = other.sessionMessage_;
                        this.bitField0_ &= -2;
                    } else {
                        ensureSessionMessageIsMutable();
                        this.sessionMessage_.addAll(other.sessionMessage_);
                    }
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(com.yy.protobuf.c input, d extensionRegistry) throws IOException {
                while (true) {
                    // A tag is the field number shifted left 3, or'd with the wire type: field 1
                    // with wire type 2 (length-delimited) gives 10. A tag of 0 means end of input.
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            break;
                        case 10:
                            {
                                // field 1, length-delimited: one SessionMessage
                                SessionMessage.Builder subBuilder = SessionMessage.newBuilder();
                                input.a(subBuilder, extensionRegistry);
                                // buildPartial skips the initialized check on the nested message;
                                // the outer buildParsed is what validates the result.
                                addSessionMessage(subBuilder.buildPartial());
                                continue;
                            }
                        default:
                            // Unknown fields are skipped and reading continues. A false result
                            // means an end-group tag, which ends this message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            continue;
                    }
                    return this;
                }
            }

            private void ensureSessionMessageIsMutable() {
                // Copy-on-write: until the bit is set, the list may be Collections.emptyList() or
                // a list shared with a built message, and neither may be written to.
                if ((this.bitField0_ & 1) != 1) {
                    this.sessionMessage_ = new ArrayList<>(this.sessionMessage_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<SessionMessage> getSessionMessageList() {
                // Builders wrap their list because it is still mutable; messages return theirs
                // directly since it is already unmodifiable or empty.
                return Collections.unmodifiableList(this.sessionMessage_);
            }

            @Override
            public int getSessionMessageCount() {
                return this.sessionMessage_.size();
            }

            @Override
            public SessionMessage getSessionMessage(int index) {
                return this.sessionMessage_.get(index);
            }

            public Builder setSessionMessage(int index, SessionMessage value) {
                // Null elements are rejected here so the list never holds null, which writeTo and
                // getSerializedSize rely on.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSessionMessageIsMutable();
                this.sessionMessage_.set(index, value);
                return this;
            }

            public Builder setSessionMessage(int index, SessionMessage.Builder builderForValue) {
                ensureSessionMessageIsMutable();
                // build_2 throws if the nested builder's message is not initialized.
                this.sessionMessage_.set(index, builderForValue.build_2());
                return this;
            }

            public Builder addSessionMessage(SessionMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSessionMessageIsMutable();
                this.sessionMessage_.add(value);
                return this;
            }

            public Builder addSessionMessage(int index, SessionMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSessionMessageIsMutable();
                this.sessionMessage_.add(index, value);
                return this;
            }

            public Builder addSessionMessage(SessionMessage.Builder builderForValue) {
                ensureSessionMessageIsMutable();
                this.sessionMessage_.add(builderForValue.build_2());
                return this;
            }

            public Builder addSessionMessage(int index, SessionMessage.Builder builderForValue) {
                ensureSessionMessageIsMutable();
                this.sessionMessage_.add(index, builderForValue.build_2());
                return this;
            }

            public Builder addAllSessionMessage(Iterable<? extends SessionMessage> values) {
                ensureSessionMessageIsMutable();
                // The helper is expected to reject null elements as well, keeping the no-null
                // rule.
                GeneratedMessageLite.a_2.addAll(values, this.sessionMessage_);
                return this;
            }

            public Builder clearSessionMessage() {
                this.sessionMessage_ = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            public Builder removeSessionMessage(int index) {
                ensureSessionMessageIsMutable();
                this.sessionMessage_.remove(index);
                return this;
            }
        }

        @Override
        public List<SessionMessage> getSessionMessageList() {
            return this.sessionMessage_;
        }

        public List<? extends SessionMessageOrBuilder> getSessionMessageOrBuilderList() {
            return this.sessionMessage_;
        }

        @Override
        public int getSessionMessageCount() {
            return this.sessionMessage_.size();
        }

        @Override
        public SessionMessage getSessionMessage(int index) {
            return this.sessionMessage_.get(index);
        }

        public SessionMessageOrBuilder getSessionMessageOrBuilder(int index) {
            return this.sessionMessage_.get(index);
        }

        private void initFields() {
            this.sessionMessage_ = Collections.emptyList();
        }

        public final boolean isInitialized() {
            // -1 means not yet checked. This message has no required fields, so the check always
            // ends at 1, meaning initialized.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != (byte) -1) {
                return isInitialized == (byte) 1;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Ensures the size cache is filled before writing; nested messages are written
            // length-prefixed, so their sizes are needed first.
            getSerializedSize();
            for (int i = 0; i < this.sessionMessage_.size(); i++) {
                output.a(1, this.sessionMessage_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed. The cache is never reset, which holds only because a
            // built message's list is unmodifiable. For example, one nested message of 5 bytes
            // adds 1 tag byte and 1 length byte, giving 7.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.sessionMessage_.size(); i++) {
                size += CodedOutputStream.b(1, this.sessionMessage_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static DataPackage parseFrom(com.yy.protobuf.b input) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_3(input)).buildParsed();
        }

        public static DataPackage parseFrom(com.yy.protobuf.b input, d extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_4(input, extensionRegistry)).buildParsed();
        }

        public static DataPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DataPackage parseFrom(byte[] data, d extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom_6(data, extensionRegistry)).buildParsed();
        }

        public static DataPackage parseFrom(InputStream input) throws IOException {
            return ((Builder) newBuilder().mergeFrom_8(input)).buildParsed();
        }

        public static DataPackage parseFrom(InputStream input, d extensionRegistry) throws IOException {
            return ((Builder) newBuilder().mergeFrom_9(input, extensionRegistry)).buildParsed();
        }

        /**
         * Returns null when the stream is already at its end before a length prefix, which is
         * different from an empty message.
         */
        public static DataPackage parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static DataPackage parseDelimitedFrom(InputStream input, d extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static DataPackage parseFrom(com.yy.protobuf.c input) throws IOException {
            return ((Builder) newBuilder().mergeFrom_2(input)).buildParsed();
        }

        public static DataPackage parseFrom(com.yy.protobuf.c input, d extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public Builder newBuilderForType_2() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(DataPackage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder_2() {
            return newBuilder(this);
        }

        public DataPackage getDefaultInstanceForType_2() {
            return defaultInstance;
        }

        public static DataPackage getDefaultInstance() {
            return defaultInstance;
        }

        private DataPackage(Builder builder) {
            super(builder);
        }

        /**
         * Used only for the default instance, which skips builder setup.
         */
        private DataPackage(boolean noInit) {
        }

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
    }

    public interface DataPackageOrBuilder {
        SessionMessage getSessionMessage(int i);

        int getSessionMessageCount();

        List<SessionMessage> getSessionMessageList();
    }

    public interface SessionMessageOrBuilder {
        Event getEvent(int i);

        int getEventCount();

        List<Event> getEventList();

        SessionData getSessionData();

        boolean hasSessionData();
    }
}
