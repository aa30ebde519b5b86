/*
 * Encodes and decodes a four-level tree of protobuf-lite messages. A DataPackage lists
 * SessionMessages, and each SessionMessage holds an optional SessionData and a list of Events.
 * SessionData and Event carry optional string fields plus a list of KeyValue pairs. Data enters a
 * Builder through its setters or its tag-reading mergeFrom loop. buildPartial then hands the
 * builder's field references to a new message whose values stay fixed, and writeTo emits only the
 * fields whose presence bit is set in bitField0_. Builders and messages share list and string
 * objects, so a list is frozen when it is built and the builder copies it before its next edit.
 */
package com.yy.sdk.report.entity;

import com.yy.protobuf.CodedOutputStream;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.ByteString;
import com.yy.protobuf.ExtensionRegistryLite;
import com.yy.protobuf.Internal;
import com.yy.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
/**
 * Holds every message type as a static nested class, and the private constructor keeps it from
 * being instantiated. Each type comes in three parts: a read-only interface, an immutable message
 * class, and a Builder that implements the same interface.
 */
public final class ReportProtoc {
    private ReportProtoc() {
    }

    /**
     * Registers nothing, because no extension is declared here. The parse methods still accept a
     * registry and pass it down to their nested readMessage calls.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Read view shared by DataPackage and DataPackage.Builder, so reading code can take either a
     * built message or a builder that is still being filled.
     */
    public interface DataPackageOrBuilder {
        SessionMessage getSessionMessage(int index);

        int getSessionMessageCount();

        List<SessionMessage> getSessionMessageList();
    }

    /**
     * Top-level message whose only field is repeated field 1, a list of SessionMessage. A Builder
     * fills it, and afterwards only the two memo fields change.
     */
    public static final class DataPackage extends GeneratedMessageLite implements DataPackageOrBuilder {
        /**
         * Field 1 with wire type 2 gives the tag 10 (1 << 3 | 2) that the parse loop matches.
         */
        public static final int SESSIONMESSAGE_FIELD_NUMBER = 1;

        /**
         * Shared empty message returned by getDefaultInstance. Its list is filled by the static
         * block below, which runs after this assignment.
         */
        private static final DataPackage defaultInstance = new DataPackage(true);
        private static final long serialVersionUID = 0;
        /**
         * Either Collections.emptyList or a list that the Builder froze with unmodifiableList, so
         * the getters hand it out without copying.
         */
        private List<SessionMessage> sessionMessage_;
        /**
         * -1 means not yet checked. isInitialized is the only writer and only ever stores 1.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 marks the size as not yet computed. An empty package caches 0, which is not -1, so
         * its size is not recomputed on the next call.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Static initialisers run in text order, so defaultInstance already exists here and
            // gets its list before any caller can reach it.
            defaultInstance.initFields();
        }

        /**
         * Used by Builder.buildPartial, which assigns sessionMessage_ right after construction.
         */
        private DataPackage(Builder builder) {
            super(builder);
        }

        /**
         * Used only for defaultInstance. The flag value is never read, and sessionMessage_ stays
         * null until initFields runs.
         */
        private DataPackage(boolean noInit) {
        }

        public static DataPackage getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Instance form of getDefaultInstance that the MessageLite interface asks for; it returns
         * the same shared object.
         */
        public DataPackage getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public List<SessionMessage> getSessionMessageList() {
            // Returns the stored list itself. Callers cannot change it, because it is either
            // frozen or the shared empty list.
            return this.sessionMessage_;
        }

        /**
         * Returns the same list object as getSessionMessageList, typed by the read-view interface.
         */
        public List<? extends SessionMessageOrBuilder> getSessionMessageOrBuilderList() {
            return this.sessionMessage_;
        }

        @Override
        public int getSessionMessageCount() {
            // Returns 0 for a package with no sessions, including the default instance.
            return this.sessionMessage_.size();
        }

        @Override
        public SessionMessage getSessionMessage(int index) {
            // Delegates to List.get, so an index outside 0..count-1 throws
            // IndexOutOfBoundsException.
            return this.sessionMessage_.get(index);
        }

        /**
         * Returns the same element as getSessionMessage, typed as the read-view interface.
         */
        public SessionMessageOrBuilder getSessionMessageOrBuilder(int index) {
            return this.sessionMessage_.get(index);
        }

        private void initFields() {
            // Called only from the static block for the default instance. Built messages receive
            // their list from the builder instead.
            this.sessionMessage_ = Collections.emptyList();
        }

        /**
         * No field is checked. The first call stores 1 and every call returns true, so build never
         * throws for an uninitialized DataPackage.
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

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches the sizes first. computeMessageSize asks each nested message for
            // its size, so every length prefix that writeMessage emits below is read from a memo.
            getSerializedSize();
            // Each session becomes its own field-1 record, in list order; an empty list writes
            // nothing.
            for (int i = 0; i < this.sessionMessage_.size(); i++) {
                output.writeMessage(1, this.sessionMessage_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the memo when it is set. The value cannot go stale, because a built
            // message's list does not change.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each term is the tag byte, the varint length and the body. Example: bodies of 5 and
            // 200 bytes give (1 + 1 + 5) + (1 + 2 + 200) = 210, because a length of 200 needs a
            // two-byte varint.
            for (int i = 0; i < this.sessionMessage_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.sessionMessage_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            // Java serialization calls this, and the runtime base class chooses the object that is
            // actually written.
            return super.writeReplace();
        }

        /**
         * Each parse method runs a fresh Builder over the input and finishes with buildParsed.
         * Malformed input therefore ends in an exception, and no partly read message reaches the
         * caller.
         */
        public static DataPackage parseFrom(com.yy.protobuf.ByteString input) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        /**
         * The registry is passed into each nested readMessage call that the parse loop makes.
         */
        public static DataPackage parseFrom(com.yy.protobuf.ByteString input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Parses a whole byte array as one DataPackage. A zero-length array gives a package with
         * no sessions, because the first readTag already returns 0.
         */
        public static DataPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * Byte-array form with a registry; otherwise the same as the overload above.
         */
        public static DataPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        /**
         * Reads the stream up to its end as one message, so nothing else may follow the package on
         * that stream. Use parseDelimitedFrom for messages placed back to back.
         */
        public static DataPackage parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        /**
         * Stream form with a registry; it also reads the stream to its end.
         */
        public static DataPackage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads a varint length and then exactly that many bytes. Returns null, not an empty
         * package, when the stream is already at its end before the length.
         */
        public static DataPackage parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        /**
         * Registry form of the delimited read. Callers must test for null to detect end of stream,
         * since an empty record still parses to a package.
         */
        public static DataPackage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        /**
         * Reads until readTag returns 0, which the coded stream does at end of input.
         */
        public static DataPackage parseFrom(com.yy.protobuf.CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DataPackage parseFrom(com.yy.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Each new builder starts with the empty list and no bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Starts a builder from prototype. The builder shares prototype's frozen list until its
         * first edit copies it.
         */
        public static Builder newBuilder(DataPackage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns an empty builder; unlike toBuilder, it ignores this message's contents.
         */
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a builder pre-filled with this message's sessions. Later edits to the builder do
         * not reach this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable side of DataPackage. Bit 1 of bitField0_ means sessionMessage_ is an ArrayList
         * this builder owns. While the bit is clear, the list may be shared with a message or be
         * the empty list, so it must be copied before any change.
         */
        public static final class Builder extends com.yy.protobuf.GeneratedMessageLite.Builder<DataPackage, Builder> implements DataPackageOrBuilder {
            /**
             * Only bit 1 is used, as the list-ownership flag.
             */
            private int bitField0_;
            /**
             * Starts as the immutable empty list, so the first add has to copy it.
             */
            private List<SessionMessage> sessionMessage_ = Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * The only place builders are constructed; newBuilder calls it.
             */
            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                // -2 is ~1, so the AND clears only the ownership bit. The next edit then copies
                // the empty list instead of writing into it.
                super.clear();
                this.sessionMessage_ = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            @Override
            public Builder clone() {
                // Takes a snapshot through buildPartial, which also freezes this builder's list.
                // Both builders then share the frozen list, and each copies it on its own next
                // edit.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public DataPackage getDefaultInstanceForType() {
                // Returns the same shared empty message as DataPackage.getDefaultInstance.
                return DataPackage.getDefaultInstance();
            }

            /**
             * Builds the message and checks it. The check always passes for this type, so build
             * returns buildPartial's result.
             */
            public DataPackage build() {
                DataPackage result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            /**
             * Used by the static parse methods, each on a builder that no other code holds.
             */
            private DataPackage buildParsed() throws InvalidProtocolBufferException {
                DataPackage result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                // Parsing reports an incomplete message as InvalidProtocolBufferException instead
                // of the unchecked exception that build throws.
                throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
            }

            @Override
            public DataPackage buildPartial() {
                // The new message receives the builder's list reference, not a copy.
                DataPackage result = new DataPackage(this);
                int i = this.bitField0_;
                // If this builder owns a mutable list, the list is wrapped read-only and ownership
                // is dropped. The message keeps the wrapper, and the builder's next edit makes a
                // copy, so the message never sees later changes.
                if ((this.bitField0_ & 1) == 1) {
                    this.sessionMessage_ = Collections.unmodifiableList(this.sessionMessage_);
                    this.bitField0_ &= -2;
                }
                result.sessionMessage_ = this.sessionMessage_;
                return result;
            }

            @Override
            public Builder mergeFrom(DataPackage other) {
                // Identity test against the shared empty instance. Merging it would add nothing,
                // so the method returns at once.
                if (other == DataPackage.getDefaultInstance()) {
                    return this;
                }
                if (!other.sessionMessage_.isEmpty()) {
                    // A builder with no sessions of its own adopts other's frozen list and clears
                    // bit 1, so no copy is made until its next edit.
                    if (this.sessionMessage_.isEmpty()) {
                        this.sessionMessage_ = other.sessionMessage_;
                        this.bitField0_ &= -2;
                    } else {
                        // Otherwise other's entries are appended after this builder's own.
                        // Example: this holds [a] and other holds [b, c], so the result is [a, b,
                        // c].
                        ensureSessionMessageIsMutable();
                        this.sessionMessage_.addAll(other.sessionMessage_);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(com.yy.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Reads one tag per pass. Inside this switch, break leaves only the switch and
                // reaches the return below it, while continue goes on to the next tag. Parsing
                // therefore ends at tag 0, or when parseUnknownField returns false.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            // Tag 0 marks the end of the input, or of the enclosing length limit.
                            break;
                        case 10:
                            {
                                // field 1, length-delimited: one SessionMessage
                                SessionMessage.Builder subBuilder = SessionMessage.newBuilder();
                                // Reads the length prefix, then parses that many bytes into
                                // subBuilder, passing the registry down.
                                input.readMessage(subBuilder, extensionRegistry);
                                // buildPartial skips the initialization check on the nested
                                // message. Each record appends a new entry, even if it equals an
                                // earlier one.
                                addSessionMessage(subBuilder.buildPartial());
                                continue;
                            }
                        default:
                            // Skips a record whose tag no case names. A false result marks an
                            // end-group tag and stops this message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            continue;
                    }
                    return this;
                }
            }

            /**
             * Always true, because nothing is checked.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Copy-on-write step. When bit 1 is clear, it copies the current list into a new
             * ArrayList and sets the bit, so later edits in the same builder reuse that copy.
             */
            private void ensureSessionMessageIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.sessionMessage_ = new ArrayList<>(this.sessionMessage_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<SessionMessage> getSessionMessageList() {
                // Returns a read-only wrapper over the current list object, not a snapshot. Edits
                // made through this builder show through it until the builder swaps in another
                // list.
                return Collections.unmodifiableList(this.sessionMessage_);
            }

            @Override
            public int getSessionMessageCount() {
                // Counts the builder's current list, whether shared or owned.
                return this.sessionMessage_.size();
            }

            @Override
            public SessionMessage getSessionMessage(int index) {
                return this.sessionMessage_.get(index);
            }

            /**
             * Null is rejected before the copy, so a failed call leaves the builder unchanged. An
             * index outside 0..count-1 throws from List.set after the list was copied.
             */
            public Builder setSessionMessage(int index, SessionMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSessionMessageIsMutable();
                this.sessionMessage_.set(index, value);
                return this;
            }

            /**
             * Stores the message built from builderForValue, not the builder itself, so later
             * edits to builderForValue do not reach this list.
             */
            public Builder setSessionMessage(int index, SessionMessage.Builder builderForValue) {
                ensureSessionMessageIsMutable();
                // build throws if the nested builder's message is not initialized.
                this.sessionMessage_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Appends after the last entry. The null check comes first, so a rejected call does
             * not copy the list.
             */
            public Builder addSessionMessage(SessionMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSessionMessageIsMutable();
                this.sessionMessage_.add(value);
                return this;
            }

            /**
             * Inserts at index and shifts later entries right. An index equal to the count
             * appends; a larger one throws.
             */
            public Builder addSessionMessage(int index, SessionMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSessionMessageIsMutable();
                this.sessionMessage_.add(index, value);
                return this;
            }

            /**
             * Builds builderForValue and appends the result at the end.
             */
            public Builder addSessionMessage(SessionMessage.Builder builderForValue) {
                ensureSessionMessageIsMutable();
                this.sessionMessage_.add(builderForValue.build());
                return this;
            }

            /**
             * Builds builderForValue and inserts the result at index, with the same range rule as
             * the other insert.
             */
            public Builder addSessionMessage(int index, SessionMessage.Builder builderForValue) {
                ensureSessionMessageIsMutable();
                this.sessionMessage_.add(index, builderForValue.build());
                return this;
            }

            /**
             * Takes ownership of the list, then appends every element of values in iteration
             * order.
             */
            public Builder addAllSessionMessage(Iterable<? extends SessionMessage> values) {
                ensureSessionMessageIsMutable();
                GeneratedMessageLite.Builder.addAll(values, this.sessionMessage_);
                return this;
            }

            /**
             * Replaces the list rather than emptying it, so a message that shares the old list
             * keeps its entries. -2 clears the ownership bit.
             */
            public Builder clearSessionMessage() {
                this.sessionMessage_ = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Removes the entry at index and shifts later ones left. An index outside 0..count-1
             * throws.
             */
            public Builder removeSessionMessage(int index) {
                ensureSessionMessageIsMutable();
                this.sessionMessage_.remove(index);
                return this;
            }
        }
    }

    /**
     * Read view shared by SessionMessage and its Builder: an optional SessionData and a list of
     * Events.
     */
    public interface SessionMessageOrBuilder {
        Event getEvent(int index);

        int getEventCount();

        List<Event> getEventList();

        SessionData getSessionData();

        boolean hasSessionData();
    }

    /**
     * One session record. Optional field 1 holds a SessionData and repeated field 2 holds Events.
     * It is filled by SessionMessage.Builder and fixed afterwards.
     */
    public static final class SessionMessage extends GeneratedMessageLite implements SessionMessageOrBuilder {
        /**
         * Field-2 records carry tag 18 (2 << 3 | 2).
         */
        public static final int EVENT_FIELD_NUMBER = 2;
        /**
         * Field-1 records carry tag 10 (1 << 3 | 2).
         */
        public static final int SESSIONDATA_FIELD_NUMBER = 1;
        /**
         * Shared empty message; the static block below fills its fields.
         */
        private static final SessionMessage defaultInstance = new SessionMessage(true);
        private static final long serialVersionUID = 0;
        /**
         * Bit 1 marks sessionData_ as present. The repeated event field needs no presence bit.
         */
        private int bitField0_;
        /**
         * Never null after initFields or buildPartial. When field 1 is absent it holds the default
         * SessionData, so getSessionData returns an empty message instead of null.
         */
        private SessionData sessionData_;
        /**
         * Either the empty list or a list frozen by the Builder.
         */
        private List<Event> event_;
        /**
         * -1 until isInitialized first runs, then 1.
         */
        private byte memoizedIsInitialized = (byte) -1;
        /**
         * -1 until getSerializedSize first stores a size; an empty session caches 0.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Runs after defaultInstance is assigned and fills its fields before first use.
            defaultInstance.initFields();
        }

        /**
         * Used by buildPartial, which sets the fields and the presence bit right after.
         */
        private SessionMessage(Builder builder) {
            super(builder);
        }

        /**
         * Used only for defaultInstance; its fields stay null until initFields runs.
         */
        private SessionMessage(boolean noInit) {
        }

        public static SessionMessage getDefaultInstance() {
            return defaultInstance;
        }

        public SessionMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasSessionData() {
            // Reports whether field 1 was set. When this is false, getSessionData returns the
            // default instance.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public SessionData getSessionData() {
            // Returns the stored message directly; it is never null in a built or default message.
            return this.sessionData_;
        }

        @Override
        public List<Event> getEventList() {
            // Returns the stored list without copying; the list cannot be modified.
            return this.event_;
        }

        public List<? extends EventOrBuilder> getEventOrBuilderList() {
            // Returns the same list, typed by the Event read view.
            return this.event_;
        }

        @Override
        public int getEventCount() {
            // Returns 0 when no events were added.
            return this.event_.size();
        }

        @Override
        public Event getEvent(int index) {
            // An index outside 0..count-1 throws IndexOutOfBoundsException.
            return this.event_.get(index);
        }

        public EventOrBuilder getEventOrBuilder(int index) {
            // Returns the same element as getEvent, typed as the read view.
            return this.event_.get(index);
        }

        private void initFields() {
            // Only the default instance calls this. It receives the default SessionData and an
            // empty list.
            this.sessionData_ = SessionData.getDefaultInstance();
            this.event_ = Collections.emptyList();
        }

        /**
         * No field is checked. The first call stores 1, and every call returns true.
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

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size memos of this message and all nested ones first, so every length
            // prefix written below comes from a cached size.
            getSerializedSize();
            // Field 1 is written only when bit 1 is set. An absent SessionData therefore adds no
            // bytes, even though sessionData_ holds the default.
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.sessionData_);
            }
            // Events follow field 1, one field-2 record per event in list order.
            for (int i = 0; i < this.event_.size(); i++) {
                output.writeMessage(2, this.event_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size; -1 means not yet computed.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // size is 0 at this point, so the 0 + only spells out the first term. Example: a
            // 30-byte SessionData and one 10-byte Event give (1 + 1 + 30) + (1 + 1 + 10) = 44.
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeMessageSize(1, this.sessionData_);
            }
            for (int i = 0; i < this.event_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, this.event_.get(i));
            }
            // A built message does not change, so caching the sum holds for its whole life.
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            // Hands Java serialization to the runtime base class.
            return super.writeReplace();
        }

        /**
         * Uses a fresh builder, then buildParsed; malformed bytes raise
         * InvalidProtocolBufferException.
         */
        public static SessionMessage parseFrom(com.yy.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * Same as above, passing the registry to the nested reads.
         */
        public static SessionMessage parseFrom(com.yy.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        /**
         * A zero-length array parses to a session with no SessionData and no events.
         */
        public static SessionMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * Byte-array form with a registry.
         */
        public static SessionMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        /**
         * Reads the stream to its end as a single message.
         */
        public static SessionMessage parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        /**
         * Stream form with a registry; it also reads to the end of the stream.
         */
        public static SessionMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Length-prefixed read. Returns null when the stream is at its end before the length
         * varint.
         */
        public static SessionMessage parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        /**
         * Registry form of the delimited read; here too, null means end of stream.
         */
        public static SessionMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        /**
         * Reads until the coded stream yields tag 0.
         */
        public static SessionMessage parseFrom(com.yy.protobuf.CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static SessionMessage parseFrom(com.yy.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Returns an empty builder: default SessionData, no events, no bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Returns a builder seeded from prototype by mergeFrom, so prototype's SessionData and
         * events are carried over.
         */
        public static Builder newBuilder(SessionMessage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns an empty builder, whatever this message holds.
         */
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a builder pre-filled with this message. Later edits to the builder do not affect
         * this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable side of SessionMessage. Bit 1 of bitField0_ marks sessionData_ as set, and bit 2
         * means event_ is an ArrayList this builder owns. Presence and ownership share one int,
         * but only bit 1 is copied into messages.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SessionMessage, Builder>
                implements SessionMessageOrBuilder {
            /**
             * Bit 1 records that field 1 is present; bit 2 records ownership of event_.
             */
            private int bitField0_;
            /**
             * Starts as the default SessionData with bit 1 clear.
             */
            private SessionData sessionData_ = SessionData.getDefaultInstance();
            /**
             * Starts as the shared empty list; the first edit copies it.
             */
            private List<Event> event_ = Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                // ~1 clears the presence of field 1 and ~2 drops ownership of the list, so both
                // fields return to their starting values.
                super.clear();
                this.sessionData_ = SessionData.getDefaultInstance();
                this.bitField0_ &= ~1;
                this.event_ = Collections.emptyList();
                this.bitField0_ &= ~2;
                return this;
            }

            @Override
            public Builder clone() {
                // Takes a snapshot through buildPartial, which freezes this builder's event list.
                // Both builders then share that list until one of them edits it.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public SessionMessage getDefaultInstanceForType() {
                // Returns the same object as SessionMessage.getDefaultInstance.
                return SessionMessage.getDefaultInstance();
            }

            /**
             * Builds the message and checks it; the check always passes for this type.
             */
            public SessionMessage build() {
                SessionMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Same check as build but turned into InvalidProtocolBufferException, the checked
             * type the parseFrom methods declare.
             */
            private SessionMessage buildParsed() throws InvalidProtocolBufferException {
                SessionMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public SessionMessage buildPartial() {
                // Only presence bit 1 is carried into the message; bit 2 stays in the builder.
                SessionMessage result = new SessionMessage(this);
                int toBitField0 = 0;
                if ((this.bitField0_ & 1) == 1) {
                    toBitField0 = 1;
                }
                // Assigned even when bit 1 is clear, because every path that clears the bit also
                // resets this field to the default instance.
                result.sessionData_ = this.sessionData_;
                // Freeze the event list once it is handed to the message.
                if ((this.bitField0_ & 2) == 2) {
                    this.event_ = Collections.unmodifiableList(this.event_);
                    // Dropping ownership makes the builder's next edit copy the list, so the
                    // frozen list in the message stays as it was built.
                    this.bitField0_ &= ~2;
                }
                // The message and the builder now share the same frozen list.
                result.event_ = this.event_;
                result.bitField0_ = toBitField0;
                return result;
            }

            @Override
            public Builder mergeFrom(SessionMessage other) {
                // Merging the shared empty instance changes nothing, so the method returns at
                // once.
                if (other == SessionMessage.getDefaultInstance()) {
                    return this;
                }
                // Field 1 is merged, not replaced: strings set in other's SessionData overwrite
                // ours, and strings it leaves unset keep our values.
                if (other.hasSessionData()) {
                    mergeSessionData(other.getSessionData());
                }
                if (!other.event_.isEmpty()) {
                    // A builder with no events of its own adopts other's frozen list and drops
                    // ownership. Otherwise it copies if needed and appends. Example: [e1] merged
                    // with [e2] gives [e1, e2].
                    if (this.event_.isEmpty()) {
                        this.event_ = other.event_;
                        this.bitField0_ &= ~2;
                    } else {
                        ensureEventIsMutable();
                        this.event_.addAll(other.event_);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(com.yy.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Reads one tag per pass until tag 0 returns or parseUnknownField returns false.
                // Unlike in the DataPackage loop, break here only leaves the switch, and the while
                // loop goes on.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            // end of input
                            return this;
                        case 10: {
                            // subBuilder starts empty; it is seeded with the current value only if
                            // field 1 was already read or set.
                            SessionData.Builder subBuilder = SessionData.newBuilder();
                            // Seeding makes repeated field-1 records combine into one SessionData.
                            // A string set in both records keeps the later value, and the ext
                            // lists are concatenated.
                            if (hasSessionData()) {
                                subBuilder.mergeFrom(getSessionData());
                            }
                            // Reads the length prefix, then that many bytes into subBuilder.
                            input.readMessage(subBuilder, extensionRegistry);
                            // setSessionData also sets presence bit 1.
                            setSessionData(subBuilder.buildPartial());
                            break;
                        }
                        case 18: {
                            // Each tag-18 record becomes a new Event appended to the list.
                            Event.Builder subBuilder = Event.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the initialization check on the event.
                            addEvent(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            // Skips a record whose tag no case names. A false result marks an
                            // end-group tag and ends this message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            public final boolean isInitialized() {
                // Nothing is checked, so the result is always true.
                return true;
            }

            @Override
            public boolean hasSessionData() {
                // Bit 1 is set by setSessionData, mergeSessionData and the parse loop, and cleared
                // by clear and clearSessionData.
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public SessionData getSessionData() {
                // Returns the default SessionData while bit 1 is clear.
                return this.sessionData_;
            }

            /**
             * Null is rejected before any state changes. The message is stored as given, and bit 1
             * is set.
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
             * Stores builderForValue.build(), so later edits to that builder do not reach this
             * one.
             */
            public Builder setSessionData(SessionData.Builder builderForValue) {
                this.sessionData_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * If a non-default SessionData is already set, merges value into it through a new
             * builder and stores the result; otherwise value replaces it. Bit 1 ends set either
             * way. Example: current sets only field 1 and value sets only field 2, so the result
             * sets both.
             */
            public Builder mergeSessionData(SessionData value) {
                // The default-instance comparison lets a first merge store value directly, with no
                // builder round trip.
                if ((this.bitField0_ & 1) == 1 && this.sessionData_ != SessionData.getDefaultInstance()) {
                    this.sessionData_ = SessionData.newBuilder(this.sessionData_).mergeFrom(value).buildPartial();
                } else {
                    this.sessionData_ = value;
                }
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Resets to the default instance with bit 1 clear, so hasSessionData turns false and
             * nothing is written for field 1.
             */
            public Builder clearSessionData() {
                this.sessionData_ = SessionData.getDefaultInstance();
                this.bitField0_ &= ~1;
                return this;
            }

            /**
             * Copy-on-write step. When bit 2 is clear, it copies event_ into a new ArrayList and
             * sets bit 2.
             */
            private void ensureEventIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.event_ = new ArrayList<>(this.event_);
                    this.bitField0_ |= 2;
                }
            }

            @Override
            public List<Event> getEventList() {
                // Returns a read-only wrapper over the current list object, not a snapshot.
                return Collections.unmodifiableList(this.event_);
            }

            @Override
            public int getEventCount() {
                // Counts the builder's current list.
                return this.event_.size();
            }

            @Override
            public Event getEvent(int index) {
                // An index outside 0..count-1 throws IndexOutOfBoundsException.
                return this.event_.get(index);
            }

            /**
             * The null check comes first, so a rejected call copies nothing. Then the entry at
             * index is replaced.
             */
            public Builder setEvent(int index, Event value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventIsMutable();
                this.event_.set(index, value);
                return this;
            }

            /**
             * Stores the built event, not the builder, so later edits to the builder are not seen
             * here.
             */
            public Builder setEvent(int index, Event.Builder builderForValue) {
                ensureEventIsMutable();
                this.event_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Appends after the last event; null is rejected before the list is copied.
             */
            public Builder addEvent(Event value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventIsMutable();
                this.event_.add(value);
                return this;
            }

            /**
             * Inserts at index and shifts later events right. An index equal to the count appends.
             */
            public Builder addEvent(int index, Event value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventIsMutable();
                this.event_.add(index, value);
                return this;
            }

            /**
             * Builds builderForValue and appends the result.
             */
            public Builder addEvent(Event.Builder builderForValue) {
                ensureEventIsMutable();
                this.event_.add(builderForValue.build());
                return this;
            }

            /**
             * Builds builderForValue and inserts the result at index.
             */
            public Builder addEvent(int index, Event.Builder builderForValue) {
                ensureEventIsMutable();
                this.event_.add(index, builderForValue.build());
                return this;
            }

            /**
             * Takes ownership of the list, then appends every element of values in iteration
             * order.
             */
            public Builder addAllEvent(Iterable<? extends Event> values) {
                ensureEventIsMutable();
                GeneratedMessageLite.Builder.addAll(values, this.event_);
                return this;
            }

            /**
             * Replaces the list with the empty list rather than clearing it, so a message that
             * shares the old list keeps its events.
             */
            public Builder clearEvent() {
                this.event_ = Collections.emptyList();
                this.bitField0_ &= ~2;
                return this;
            }

            /**
             * Removes the event at index and shifts later ones left.
             */
            public Builder removeEvent(int index) {
                ensureEventIsMutable();
                this.event_.remove(index);
                return this;
            }
        }
    }

    /**
     * Read view of SessionData: a String getter and a has-method for each of thirty optional
     * string fields, plus the repeated ext list of KeyValue.
     */
    public interface SessionDataOrBuilder {
        String getAct();

        String getAppkey();

        String getAti();

        String getBve();

        String getCha();

        String getChannelDesc();

        String getDty();

        KeyValue getExt(int index);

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

    /**
     * Protobuf type {@code SessionData}
     *
     * The message keeps its own bitField0_ and string fields, each holding either a String or a
     * value of type b. This mirrors the Builder's layout.
     *
     * Presence bits 0x1000000 through 0x20000000 track sco, sre, machine, netType, sdkVer and ati.
     * Bit 0x40000000 marks that ext_ is a private mutable copy.
     */
    public static final class SessionData extends GeneratedMessageLite implements SessionDataOrBuilder {
        /**
         * Shared empty message. initFields gives each string field the empty String, and no
         * presence bit is set.
         */
        private static final SessionData defaultInstance = new SessionData(true);

        private static final long serialVersionUID = 0L;

        /**
         * Fields 1 to 30 are the string fields. Field n is written with tag n * 8 + 2, so field 1
         * uses tag 10.
         */
        public static final int ACT_FIELD_NUMBER = 1;
        public static final int SESSION_ID_FIELD_NUMBER = 2;
        public static final int DTY_FIELD_NUMBER = 3;
        public static final int SESSION_TYPE_FIELD_NUMBER = 4;
        public static final int MID_FIELD_NUMBER = 5;
        public static final int PAS_FIELD_NUMBER = 6;
        public static final int YYUID_FIELD_NUMBER = 7;
        public static final int UDBID_FIELD_NUMBER = 8;
        public static final int APPKEY_FIELD_NUMBER = 9;
        public static final int PLATFORM_FIELD_NUMBER = 10;
        public static final int PRO_FIELD_NUMBER = 11;
        public static final int GAM_FIELD_NUMBER = 12;
        public static final int GSE_FIELD_NUMBER = 13;
        public static final int RSO_FIELD_NUMBER = 14;
        public static final int RSO_DESC_FIELD_NUMBER = 15;
        /**
         * From field 16 on, the tag n * 8 + 2 is at least 130 and needs two varint bytes;
         * getSerializedSize counts that through computeBytesSize.
         */
        public static final int CHA_FIELD_NUMBER = 16;
        public static final int CHANNEL_DESC_FIELD_NUMBER = 17;
        public static final int REF_FIELD_NUMBER = 18;
        public static final int REF_DESC_FIELD_NUMBER = 19;
        public static final int IVE_FIELD_NUMBER = 20;
        public static final int UVE_FIELD_NUMBER = 21;
        public static final int BVE_FIELD_NUMBER = 22;
        public static final int LLA_FIELD_NUMBER = 23;
        public static final int OS_FIELD_NUMBER = 24;
        public static final int SCO_FIELD_NUMBER = 25;
        public static final int SRE_FIELD_NUMBER = 26;
        public static final int MACHINE_FIELD_NUMBER = 27;
        public static final int NET_TYPE_FIELD_NUMBER = 28;
        public static final int SDK_VER_FIELD_NUMBER = 29;
        public static final int ATI_FIELD_NUMBER = 30;
        /**
         * The repeated KeyValue field: tag 250 (31 * 8 + 2), with one record per entry.
         */
        public static final int EXT_FIELD_NUMBER = 31;

        /**
         * Holds the has-bits for the optional string fields; a field whose bit is clear reads as
         * absent even if its backing object is non-null.
         *
         * Presence bits: bit n-1 marks field number n as set, so 0x00000001 is field 1 and
         * 0x20000000 is field 30. Field 31, ext_, is a list and uses no bit.
         */
        private int bitField0_;

        /**
         * Each string field holds either a String or a com.yy.protobuf.ByteString; the getters below swap
         * one form for the other and cache the result in place.
         */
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

        /**
         * Either the empty list or a list frozen by the Builder. Field 31 needs no presence bit,
         * since an empty list simply writes nothing.
         */
        private List<KeyValue> ext_;

        /**
         * Caches the initialization check; -1 means not yet computed.
         *
         * -1 means not yet checked; 1 means initialized. Only isInitialized writes it.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * -1 until getSerializedSize runs. A message with nothing set caches 0.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Fills defaultInstance after its assignment above, because static code runs in text
            // order.
            defaultInstance.initFields();
        }

        /**
         * Used by Builder.buildPartial, which copies every field and the presence bits right
         * after.
         */
        private SessionData(Builder builder) {
            super(builder);
        }

        /**
         * Used only for defaultInstance; its fields stay null until initFields runs.
         */
        private SessionData(boolean noInit) {
        }

        public static SessionData getDefaultInstance() {
            return defaultInstance;
        }

        public SessionData getDefaultInstanceForType() {
            // Returns the same shared object as getDefaultInstance.
            return defaultInstance;
        }

        /**
         * <code>optional string act = 1;</code>
         */
        public boolean hasAct() {
            // Bit 0x1 is 1 << 0, the presence bit of field 1.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional string act = 1;</code>
         */
        public String getAct() {
            // The field holds either a String or a com.yy.protobuf.ByteString; whichever form was last asked for
            // replaces the other, so readers must always check the type rather than assume one.
            Object ref = act_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                // The decoded String is cached only when Internal.isValidUtf8 accepts the bytes; otherwise the bytes stay
                // and every call decodes again, so a caller never sees the raw form replaced by a lossy
                // string.
                if (Internal.isValidUtf8(bs)) {
                    act_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a held String to UTF-8 once and stores the bytes in its place. The field then
         * holds bytes until getAct decodes it again, so the two forms can alternate between calls.
         */
        private com.yy.protobuf.ByteString getActBytes() {
            Object ref = act_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                act_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string sessionId = 2;</code>
         */
        public boolean hasSessionId() {
            // Bit 0x2 is 1 << 1, the presence bit of field 2.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string sessionId = 2;</code>
         */
        public String getSessionId() {
            // Same two-form cache as getAct: String returned as is, bytes decoded and kept as a String
            // only when Internal.isValidUtf8 accepts them.
            Object ref = sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sessionId_ = s;
                }
                return s;
            }
        }

        /**
         * Returns the bytes that writeTo emits for field 2; a held String is replaced by its
         * encoding.
         */
        private com.yy.protobuf.ByteString getSessionIdBytes() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                sessionId_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string dty = 3;</code>
         */
        public boolean hasDty() {
            // Bit 0x4 is 1 << 2, the presence bit of field 3.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional string dty = 3;</code>
         */
        public String getDty() {
            // Returns the empty String from initFields when field 3 was never set, so only hasDty
            // tells an unset field from one set to the empty string.
            Object ref = dty_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    dty_ = s;
                }
                return s;
            }
        }

        /**
         * Private helper used only by writeTo and getSerializedSize, which call it only when bit
         * 0x4 is set.
         */
        private com.yy.protobuf.ByteString getDtyBytes() {
            Object ref = dty_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                dty_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string sessionType = 4;</code>
         */
        public boolean hasSessionType() {
            // Bit 0x8 is 1 << 3, the presence bit of field 4.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional string sessionType = 4;</code>
         */
        public String getSessionType() {
            // When the held bytes are not valid UTF-8, the returned String is a decoded copy,
            // while the original bytes stay in the field for writeTo.
            Object ref = sessionType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sessionType_ = s;
                }
                return s;
            }
        }

        /**
         * Its result's length sets the size term. Example: 3 bytes in field 4 give 1 tag byte + 1
         * length byte + 3 = 5.
         */
        private com.yy.protobuf.ByteString getSessionTypeBytes() {
            Object ref = sessionType_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                sessionType_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string mid = 5;</code>
         */
        public boolean hasMid() {
            // Bit 0x10 is 1 << 4, the presence bit of field 5.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional string mid = 5;</code>
         */
        public String getMid() {
            // Once a decoded String is cached, later calls return it without decoding.
            Object ref = mid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    mid_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 5, stored back so that the size pass and the write pass use the same
         * object.
         */
        private com.yy.protobuf.ByteString getMidBytes() {
            Object ref = mid_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                mid_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string pas = 6;</code>
         */
        public boolean hasPas() {
            // Bit 0x20 is 1 << 5, the presence bit of field 6.
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional string pas = 6;</code>
         */
        public String getPas() {
            // Returns the field value whether or not bit 0x20 is set; an unset field gives the
            // initFields value.
            Object ref = pas_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    pas_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 6 for the two serialization passes.
         */
        private com.yy.protobuf.ByteString getPasBytes() {
            Object ref = pas_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                pas_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string yyuid = 7;</code>
         */
        public boolean hasYyuid() {
            // Bit 0x40 is 1 << 6, the presence bit of field 7.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional string yyuid = 7;</code>
         */
        public String getYyuid() {
            // Reading this getter can change the field's stored form from bytes to String, but
            // never its value.
            Object ref = yyuid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    yyuid_ = s;
                }
                return s;
            }
        }

        /**
         * Example: a 200-byte value in field 7 costs 1 + 2 + 200 = 203 bytes, since a length of
         * 200 needs two varint bytes.
         */
        private com.yy.protobuf.ByteString getYyuidBytes() {
            Object ref = yyuid_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                yyuid_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string udbid = 8;</code>
         */
        public boolean hasUdbid() {
            // Bit 0x80 is 1 << 7, the presence bit of field 8.
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional string udbid = 8;</code>
         */
        public String getUdbid() {
            // Decodes held bytes as UTF-8 on each call until they pass Internal.isValidUtf8 and
            // are cached.
            Object ref = udbid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    udbid_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 8; after this call the field holds a ByteString.
         */
        private com.yy.protobuf.ByteString getUdbidBytes() {
            Object ref = udbid_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                udbid_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string appkey = 9;</code>
         */
        public boolean hasAppkey() {
            // Bit 0x100 is 1 << 8, the presence bit of field 9.
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional string appkey = 9;</code>
         */
        public String getAppkey() {
            // Returns the empty String for an unset field; check hasAppkey to tell it from a value
            // that was set.
            Object ref = appkey_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    appkey_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 9, used by writeTo and getSerializedSize.
         */
        private com.yy.protobuf.ByteString getAppkeyBytes() {
            Object ref = appkey_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                appkey_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string platform = 10;</code>
         */
        public boolean hasPlatform() {
            // Bit 0x200 is 1 << 9, the presence bit of field 10.
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <code>optional string platform = 10;</code>
         */
        public String getPlatform() {
            // The String or the bytes in this field came from the Builder, unchanged by
            // buildPartial.
            Object ref = platform_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    platform_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 10, written with tag 82.
         */
        private com.yy.protobuf.ByteString getPlatformBytes() {
            Object ref = platform_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                platform_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string pro = 11;</code>
         */
        public boolean hasPro() {
            // Bit 0x400 is 1 << 10, the presence bit of field 11.
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * <code>optional string pro = 11;</code>
         */
        public String getPro() {
            // Returns the cached String, or decodes held bytes as described for the other string
            // getters.
            Object ref = pro_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    pro_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 11, written with tag 90.
         */
        private com.yy.protobuf.ByteString getProBytes() {
            Object ref = pro_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                pro_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string gam = 12;</code>
         */
        public boolean hasGam() {
            // Bit 0x800 is 1 << 11, the presence bit of field 12.
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * <code>optional string gam = 12;</code>
         */
        public String getGam() {
            // Returns the empty String when field 12 is unset.
            Object ref = gam_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    gam_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 12, written with tag 98.
         */
        private com.yy.protobuf.ByteString getGamBytes() {
            Object ref = gam_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                gam_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string gse = 13;</code>
         */
        public boolean hasGse() {
            // Bit 0x1000 is 1 << 12, the presence bit of field 13.
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * <code>optional string gse = 13;</code>
         */
        public String getGse() {
            // Field 13 getter; the decoded String is cached only for bytes that
            // Internal.isValidUtf8 accepts.
            Object ref = gse_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    gse_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 13, written with tag 106.
         */
        private com.yy.protobuf.ByteString getGseBytes() {
            Object ref = gse_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                gse_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string rso = 14;</code>
         */
        public boolean hasRso() {
            // Bit 0x2000 is 1 << 13, the presence bit of field 14.
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * <code>optional string rso = 14;</code>
         */
        public String getRso() {
            // The local name ref stands for the stored object, not for field 18.
            Object ref = rso_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    rso_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 14, written with tag 114.
         */
        private com.yy.protobuf.ByteString getRsoBytes() {
            Object ref = rso_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                rso_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string rsoDesc = 15;</code>
         */
        public boolean hasRsoDesc() {
            // Bit 0x4000 is 1 << 14, the presence bit of field 15.
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * <code>optional string rsoDesc = 15;</code>
         */
        public String getRsoDesc() {
            // Returns the empty String when field 15 is unset.
            Object ref = rsoDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    rsoDesc_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 15, written with tag 122, the last tag that fits in one byte.
         */
        private com.yy.protobuf.ByteString getRsoDescBytes() {
            Object ref = rsoDesc_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                rsoDesc_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string cha = 16;</code>
         */
        public boolean hasCha() {
            // Bit 0x8000 is 1 << 15, the presence bit of field 16.
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        /**
         * <code>optional string cha = 16;</code>
         */
        public String getCha() {
            // Decodes and possibly caches, like the other string getters.
            Object ref = cha_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    cha_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 16. Its tag 130 is written as the two varint bytes 0x82 0x01.
         */
        private com.yy.protobuf.ByteString getChaBytes() {
            Object ref = cha_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                cha_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string channelDesc = 17;</code>
         */
        public boolean hasChannelDesc() {
            // Bit 0x10000 is 1 << 16, the presence bit of field 17.
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        /**
         * <code>optional string channelDesc = 17;</code>
         */
        public String getChannelDesc() {
            // Returns the empty String when field 17 is unset.
            Object ref = channelDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    channelDesc_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 17, written with tag 138.
         */
        private com.yy.protobuf.ByteString getChannelDescBytes() {
            Object ref = channelDesc_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                channelDesc_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string ref = 18;</code>
         */
        public boolean hasRef() {
            // Bit 0x20000 is 1 << 17, the presence bit of field 18.
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        /**
         * <code>optional string ref = 18;</code>
         */
        public String getRef() {
            // Here ref is a local that holds the value of ref_.
            Object ref = ref_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    ref_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 18, written with tag 146.
         */
        private com.yy.protobuf.ByteString getRefBytes() {
            Object ref = ref_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                ref_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string refDesc = 19;</code>
         */
        public boolean hasRefDesc() {
            // Bit 0x40000 is 1 << 18, the presence bit of field 19.
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        /**
         * <code>optional string refDesc = 19;</code>
         */
        public String getRefDesc() {
            // Returns the empty String when field 19 is unset.
            Object ref = refDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    refDesc_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 19, written with tag 154.
         */
        private com.yy.protobuf.ByteString getRefDescBytes() {
            Object ref = refDesc_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                refDesc_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * <code>optional string ive = 20;</code>
         */
        public boolean hasIve() {
            // Bit 0x80000 is 1 << 19, the presence bit of field 20.
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }

        /**
         * Returns the field as a String. When it holds bytes, they are converted, and the String
         * replaces the bytes only when Internal.isValidUtf8 accepts them, so bytes it rejects are converted again
         * on every call.
         */
        public String getIve() {
            Object ref = ive_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    ive_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 20, written with tag 162.
         */
        private com.yy.protobuf.ByteString getIveBytes() {
            Object ref = ive_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                ive_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasUve() {
            // Bit 0x100000 is 1 << 20, the presence bit of field 21.
            return (bitField0_ & 0x00100000) == 0x00100000;
        }

        /**
         * Returns the empty String for an unset field 21; a cached String is returned without
         * decoding.
         */
        public String getUve() {
            Object ref = uve_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    uve_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 21, written with tag 170.
         */
        private com.yy.protobuf.ByteString getUveBytes() {
            Object ref = uve_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                uve_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasBve() {
            // Bit 0x200000 is 1 << 21, the presence bit of field 22.
            return (bitField0_ & 0x00200000) == 0x00200000;
        }

        /**
         * Field 22 getter with the same bytes-or-String handling.
         */
        public String getBve() {
            Object ref = bve_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    bve_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 22, written with tag 178.
         */
        private com.yy.protobuf.ByteString getBveBytes() {
            Object ref = bve_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                bve_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasLla() {
            // Bit 0x400000 is 1 << 22, the presence bit of field 23.
            return (bitField0_ & 0x00400000) == 0x00400000;
        }

        /**
         * Returns the empty String when field 23 is unset.
         */
        public String getLla() {
            Object ref = lla_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    lla_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 23, written with tag 186.
         */
        private com.yy.protobuf.ByteString getLlaBytes() {
            Object ref = lla_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                lla_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasOs() {
            // Bit 0x800000 is 1 << 23, the presence bit of field 24.
            return (bitField0_ & 0x00800000) == 0x00800000;
        }

        /**
         * Field 24 getter; invalid UTF-8 bytes stay stored and are decoded again on each call.
         */
        public String getOs() {
            Object ref = os_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    os_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 24, written with tag 194.
         */
        private com.yy.protobuf.ByteString getOsBytes() {
            Object ref = os_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                os_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasSco() {
            // Bit 0x1000000 is 1 << 24, the presence bit of field 25.
            return (bitField0_ & 0x01000000) == 0x01000000;
        }

        /**
         * Returns the empty String when field 25 is unset.
         */
        public String getSco() {
            Object ref = sco_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sco_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 25, written with tag 202.
         */
        private com.yy.protobuf.ByteString getScoBytes() {
            Object ref = sco_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                sco_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasSre() {
            // Bit 0x2000000 is 1 << 25, the presence bit of field 26.
            return (bitField0_ & 0x02000000) == 0x02000000;
        }

        /**
         * Field 26 getter; a cached String ends the work at the instanceof test.
         */
        public String getSre() {
            Object ref = sre_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sre_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 26, written with tag 210.
         */
        private com.yy.protobuf.ByteString getSreBytes() {
            Object ref = sre_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                sre_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasMachine() {
            // Bit 0x4000000 is 1 << 26, the presence bit of field 27.
            return (bitField0_ & 0x04000000) == 0x04000000;
        }

        /**
         * Returns the empty String when field 27 is unset.
         */
        public String getMachine() {
            Object ref = machine_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    machine_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 27, written with tag 218.
         */
        private com.yy.protobuf.ByteString getMachineBytes() {
            Object ref = machine_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                machine_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasNetType() {
            // Bit 0x8000000 is 1 << 27, the presence bit of field 28.
            return (bitField0_ & 0x08000000) == 0x08000000;
        }

        /**
         * Field 28 getter with the same two-form handling.
         */
        public String getNetType() {
            Object ref = netType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    netType_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 28, written with tag 226.
         */
        private com.yy.protobuf.ByteString getNetTypeBytes() {
            Object ref = netType_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                netType_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasSdkVer() {
            // Bit 0x10000000 is 1 << 28, the presence bit of field 29.
            return (bitField0_ & 0x10000000) == 0x10000000;
        }

        /**
         * Returns the empty String when field 29 is unset.
         */
        public String getSdkVer() {
            Object ref = sdkVer_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sdkVer_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 29, written with tag 234.
         */
        private com.yy.protobuf.ByteString getSdkVerBytes() {
            Object ref = sdkVer_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                sdkVer_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        public boolean hasAti() {
            // Bit 0x20000000 is 1 << 29, the highest presence bit, for field 30. The builder uses
            // the next bit, 0x40000000, for list ownership.
            return (bitField0_ & 0x20000000) == 0x20000000;
        }

        /**
         * Field 30 getter with the same two-form handling.
         */
        public String getAti() {
            Object ref = ati_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    ati_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 30, written with tag 242.
         */
        private com.yy.protobuf.ByteString getAtiBytes() {
            Object ref = ati_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                ati_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * Returns the stored list without copying; it is frozen or the shared empty list.
         */
        public List<ReportProtoc.KeyValue> getExtList() {
            return ext_;
        }

        /**
         * Returns the same list, typed by the KeyValue read view.
         */
        public List<? extends ReportProtoc.KeyValueOrBuilder> getExtOrBuilderList() {
            return ext_;
        }

        /**
         * Returns 0 when no ext entries were added.
         */
        public int getExtCount() {
            return ext_.size();
        }

        /**
         * An index outside 0..count-1 throws IndexOutOfBoundsException.
         */
        public ReportProtoc.KeyValue getExt(int index) {
            return ext_.get(index);
        }

        /**
         * Returns the same element as getExt, typed as the read view.
         */
        public ReportProtoc.KeyValueOrBuilder getExtOrBuilder(int index) {
            return ext_.get(index);
        }

        /**
         * Only the default instance runs this. Every string starts as the empty String rather than
         * as bytes, and ext starts as the empty list.
         */
        private void initFields() {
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
            ext_ = Collections.emptyList();
        }

        /**
         * No field is checked. The first call stores 1, and every call returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memos first. Calling the bytes helpers there also turns each set String
            // into bytes, so the writes below reuse those bytes.
            getSerializedSize();
            // Fields go out in field-number order, each only when its presence bit is set. A field
            // set to the empty string still writes its tag and a zero length.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeBytes(1, getActBytes());
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeBytes(2, getSessionIdBytes());
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeBytes(3, getDtyBytes());
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeBytes(4, getSessionTypeBytes());
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                output.writeBytes(5, getMidBytes());
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                output.writeBytes(6, getPasBytes());
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                output.writeBytes(7, getYyuidBytes());
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                output.writeBytes(8, getUdbidBytes());
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                output.writeBytes(9, getAppkeyBytes());
            }
            if ((bitField0_ & 0x00000200) == 0x00000200) {
                output.writeBytes(10, getPlatformBytes());
            }
            if ((bitField0_ & 0x00000400) == 0x00000400) {
                output.writeBytes(11, getProBytes());
            }
            if ((bitField0_ & 0x00000800) == 0x00000800) {
                output.writeBytes(12, getGamBytes());
            }
            if ((bitField0_ & 0x00001000) == 0x00001000) {
                output.writeBytes(13, getGseBytes());
            }
            if ((bitField0_ & 0x00002000) == 0x00002000) {
                output.writeBytes(14, getRsoBytes());
            }
            if ((bitField0_ & 0x00004000) == 0x00004000) {
                output.writeBytes(15, getRsoDescBytes());
            }
            if ((bitField0_ & 0x00008000) == 0x00008000) {
                output.writeBytes(16, getChaBytes());
            }
            if ((bitField0_ & 0x00010000) == 0x00010000) {
                output.writeBytes(17, getChannelDescBytes());
            }
            if ((bitField0_ & 0x00020000) == 0x00020000) {
                output.writeBytes(18, getRefBytes());
            }
            if ((bitField0_ & 0x00040000) == 0x00040000) {
                output.writeBytes(19, getRefDescBytes());
            }
            if ((bitField0_ & 0x00080000) == 0x00080000) {
                output.writeBytes(20, getIveBytes());
            }
            if ((bitField0_ & 0x00100000) == 0x00100000) {
                output.writeBytes(21, getUveBytes());
            }
            if ((bitField0_ & 0x00200000) == 0x00200000) {
                output.writeBytes(22, getBveBytes());
            }
            if ((bitField0_ & 0x00400000) == 0x00400000) {
                output.writeBytes(23, getLlaBytes());
            }
            if ((bitField0_ & 0x00800000) == 0x00800000) {
                output.writeBytes(24, getOsBytes());
            }
            if ((bitField0_ & 0x01000000) == 0x01000000) {
                output.writeBytes(25, getScoBytes());
            }
            if ((bitField0_ & 0x02000000) == 0x02000000) {
                output.writeBytes(26, getSreBytes());
            }
            if ((bitField0_ & 0x04000000) == 0x04000000) {
                output.writeBytes(27, getMachineBytes());
            }
            if ((bitField0_ & 0x08000000) == 0x08000000) {
                output.writeBytes(28, getNetTypeBytes());
            }
            if ((bitField0_ & 0x10000000) == 0x10000000) {
                output.writeBytes(29, getSdkVerBytes());
            }
            if ((bitField0_ & 0x20000000) == 0x20000000) {
                output.writeBytes(30, getAtiBytes());
            }
            // The ext entries come last, as field-31 records in list order.
            for (int i = 0; i < ext_.size(); i++) {
                output.writeMessage(31, ext_.get(i));
            }
        }

        public int getSerializedSize() {
            // Returns the cached size when it is not -1.
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            // Example: field 1 set to 2 bytes and field 16 set to 3 bytes give (1 + 1 + 2) + (2 +
            // 1 + 3) = 10, because field 16's tag needs two bytes.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, getActBytes());
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, getSessionIdBytes());
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeBytesSize(3, getDtyBytes());
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeBytesSize(4, getSessionTypeBytes());
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeBytesSize(5, getMidBytes());
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeBytesSize(6, getPasBytes());
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                size += CodedOutputStream.computeBytesSize(7, getYyuidBytes());
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                size += CodedOutputStream.computeBytesSize(8, getUdbidBytes());
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                size += CodedOutputStream.computeBytesSize(9, getAppkeyBytes());
            }
            if ((bitField0_ & 0x00000200) == 0x00000200) {
                size += CodedOutputStream.computeBytesSize(10, getPlatformBytes());
            }
            if ((bitField0_ & 0x00000400) == 0x00000400) {
                size += CodedOutputStream.computeBytesSize(11, getProBytes());
            }
            if ((bitField0_ & 0x00000800) == 0x00000800) {
                size += CodedOutputStream.computeBytesSize(12, getGamBytes());
            }
            if ((bitField0_ & 0x00001000) == 0x00001000) {
                size += CodedOutputStream.computeBytesSize(13, getGseBytes());
            }
            if ((bitField0_ & 0x00002000) == 0x00002000) {
                size += CodedOutputStream.computeBytesSize(14, getRsoBytes());
            }
            if ((bitField0_ & 0x00004000) == 0x00004000) {
                size += CodedOutputStream.computeBytesSize(15, getRsoDescBytes());
            }
            if ((bitField0_ & 0x00008000) == 0x00008000) {
                // This is the first field whose tag, 16 * 8 + 2 = 130, exceeds 127 and needs two
                // bytes.
                size += CodedOutputStream.computeBytesSize(16, getChaBytes());
            }
            if ((bitField0_ & 0x00010000) == 0x00010000) {
                size += CodedOutputStream.computeBytesSize(17, getChannelDescBytes());
            }
            if ((bitField0_ & 0x00020000) == 0x00020000) {
                size += CodedOutputStream.computeBytesSize(18, getRefBytes());
            }
            if ((bitField0_ & 0x00040000) == 0x00040000) {
                size += CodedOutputStream.computeBytesSize(19, getRefDescBytes());
            }
            if ((bitField0_ & 0x00080000) == 0x00080000) {
                size += CodedOutputStream.computeBytesSize(20, getIveBytes());
            }
            if ((bitField0_ & 0x00100000) == 0x00100000) {
                size += CodedOutputStream.computeBytesSize(21, getUveBytes());
            }
            if ((bitField0_ & 0x00200000) == 0x00200000) {
                size += CodedOutputStream.computeBytesSize(22, getBveBytes());
            }
            if ((bitField0_ & 0x00400000) == 0x00400000) {
                size += CodedOutputStream.computeBytesSize(23, getLlaBytes());
            }
            if ((bitField0_ & 0x00800000) == 0x00800000) {
                size += CodedOutputStream.computeBytesSize(24, getOsBytes());
            }
            if ((bitField0_ & 0x01000000) == 0x01000000) {
                size += CodedOutputStream.computeBytesSize(25, getScoBytes());
            }
            if ((bitField0_ & 0x02000000) == 0x02000000) {
                size += CodedOutputStream.computeBytesSize(26, getSreBytes());
            }
            if ((bitField0_ & 0x04000000) == 0x04000000) {
                size += CodedOutputStream.computeBytesSize(27, getMachineBytes());
            }
            if ((bitField0_ & 0x08000000) == 0x08000000) {
                size += CodedOutputStream.computeBytesSize(28, getNetTypeBytes());
            }
            if ((bitField0_ & 0x10000000) == 0x10000000) {
                size += CodedOutputStream.computeBytesSize(29, getSdkVerBytes());
            }
            if ((bitField0_ & 0x20000000) == 0x20000000) {
                size += CodedOutputStream.computeBytesSize(30, getAtiBytes());
            }
            // Each entry adds a two-byte tag (250), a varint length and the entry's own size.
            for (int i = 0; i < ext_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(31, ext_.get(i));
            }
            // The size is cached once, because the fields and presence bits do not change after
            // the build.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Hands Java serialization to the runtime base class.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Uses a fresh builder, then buildParsed; a malformed encoding raises
         * InvalidProtocolBufferException.
         */
        public static ReportProtoc.SessionData parseFrom(com.yy.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * ByteString form with a registry that reaches the nested KeyValue reads.
         */
        public static ReportProtoc.SessionData parseFrom(com.yy.protobuf.ByteString data,
                                                         ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        /**
         * A zero-length array parses to a SessionData with no bit set and no ext entries.
         */
        public static ReportProtoc.SessionData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * Byte-array form with a registry.
         */
        public static SessionData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        /**
         * Reads the stream to its end as one message.
         */
        public static SessionData parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        /**
         * Stream form with a registry; it also reads to the end of the stream.
         */
        public static SessionData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads a varint length and that many bytes; returns null at end of stream.
         */
        public static SessionData parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
        }

        /**
         * Registry form of the delimited read; here too, null means end of stream.
         */
        public static SessionData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
        }

        /**
         * Reads until the coded stream yields tag 0.
         */
        public static SessionData parseFrom(com.yy.protobuf.CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static SessionData parseFrom(com.yy.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Returns an empty builder whose strings are all the empty String and whose bits are all
         * clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Returns a builder seeded by mergeFrom, so every set field of prototype is copied as a
         * String.
         */
        public static Builder newBuilder(SessionData prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns an empty builder, whatever this message holds.
         */
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a builder pre-filled with this message; later edits to it do not change this
         * message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable side of SessionData. Bits 0x1 through 0x20000000 of bitField0_ are the presence
         * bits of fields 1 to 30 and are copied into the message. Bit 0x40000000 means ext_ is an
         * ArrayList this builder owns; it stays in the builder.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SessionData, Builder> implements SessionDataOrBuilder {
            /**
             * Holds presence bits for fields 1 to 30 plus the ext ownership bit 0x40000000.
             */
            private int bitField0_;
            /**
             * Each string field holds a String from a setter, or bytes from the parse loop or a
             * ByteString setter.
             */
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
            /**
             * The shared empty list until the first edit copies it.
             */
            private List<KeyValue> ext_;

            /**
             * Starts every string as the empty String and ext as the shared empty list, matching
             * the default instance, with every bit clear.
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
                ext_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // Resets each field to its starting value and clears its bit, ending with the ext
                // ownership bit 0x40000000, so the next ext edit copies the list.
                super.clear();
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
                ext_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x40000000);
                return this;
            }

            public Builder clone() {
                // Takes a snapshot through buildPartial, which freezes this builder's ext list.
                // The new builder copies the set fields as Strings through mergeFrom.
                return create().mergeFrom(buildPartial());
            }

            public SessionData getDefaultInstanceForType() {
                return SessionData.getDefaultInstance();
            }

            /**
             * Builds the message and checks it; the check always passes for this type.
             */
            public SessionData build() {
                SessionData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Parse-time form of build, used by the static parse methods.
             */
            private SessionData buildParsed()
                    throws InvalidProtocolBufferException {
                SessionData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public SessionData buildPartial() {
                // Copies presence bits 0x1 to 0x20000000 one at a time into to_bitField0_ and
                // hands over every field reference. Bit 0x40000000 is not copied.
                SessionData result = new SessionData(
                        this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The value is assigned whether or not the bit is set. With the bit clear it is
                // the reset value, and the message's hasAct returns false.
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
                // When the builder owns ext_, the list is frozen and ownership dropped, so the
                // message keeps a list this builder can no longer change.
                if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
                    ext_ = Collections.unmodifiableList(ext_);
                    bitField0_ = (bitField0_ & ~0x40000000);
                }
                result.ext_ = ext_;
                // Only presence bits reach the message, so its hasX methods match the builder's at
                // this moment.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies each field that other reports as set, through other's String getter and this
             * builder's String setter. Fields that other leaves unset keep this builder's values.
             */
            public Builder mergeFrom(SessionData other) {
                // Identity test; merging the shared empty instance would change nothing.
                if (other == SessionData.getDefaultInstance())
                    return this;
                // Going through getAct hands over a decoded String even when other holds bytes, so
                // this builder then holds a String.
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
                // An empty ext list on other leaves this builder's list untouched.
                if (!other.ext_.isEmpty()) {
                    if (ext_.isEmpty()) {
                        // With no entries of its own, the builder adopts other's frozen list and
                        // drops ownership, avoiding a copy.
                        ext_ = other.ext_;
                        bitField0_ = (bitField0_ & ~0x40000000);
                    } else {
                        ensureExtIsMutable();
                        // Otherwise other's entries are appended after ours. Example: [k1] merged
                        // with [k2, k3] gives [k1, k2, k3].
                        ext_.addAll(other.ext_);
                    }

                }
                return this;
            }

            /**
             * Reads one tag per pass until tag 0 or a false parseUnknownField. Every string case
             * stores the raw bytes from readBytes and sets the field's bit; decoding waits until a
             * getter asks for it.
             */
            public Builder mergeFrom(
                    com.yy.protobuf.CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // tag 0 marks the end of the input
                        case 0:
                            return this;
                        // Listed before the cases, but Java matches a case label wherever it
                        // stands, so only tags that no case names reach this branch.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry,
                                    tag)) {
                                return this;
                            }
                            break;
                        }
                        // Field 1, tag 1 * 8 + 2 = 10. A repeated record overwrites the earlier
                        // value, so the last one wins.
                        case 10: {
                            // The bit is set before readBytes runs, so if the read throws, the bit
                            // is already set while act_ still holds its earlier value.
                            bitField0_ |= 0x00000001;
                            act_ = input.readBytes();
                            break;
                        }
                        // Field 2, tag 2 * 8 + 2 = 18.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            sessionId_ = input.readBytes();
                            break;
                        }
                        // Field 3, tag 26.
                        case 26: {
                            bitField0_ |= 0x00000004;
                            dty_ = input.readBytes();
                            break;
                        }
                        // Field 4, tag 34.
                        case 34: {
                            bitField0_ |= 0x00000008;
                            sessionType_ = input.readBytes();
                            break;
                        }
                        // Field 5, tag 42.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            mid_ = input.readBytes();
                            break;
                        }
                        // Field 6, tag 50.
                        case 50: {
                            bitField0_ |= 0x00000020;
                            pas_ = input.readBytes();
                            break;
                        }
                        // Field 7, tag 58.
                        case 58: {
                            bitField0_ |= 0x00000040;
                            yyuid_ = input.readBytes();
                            break;
                        }
                        // Field 8, tag 66.
                        case 66: {
                            bitField0_ |= 0x00000080;
                            udbid_ = input.readBytes();
                            break;
                        }
                        // Field 9, tag 74.
                        case 74: {
                            bitField0_ |= 0x00000100;
                            appkey_ = input.readBytes();
                            break;
                        }
                        // Field 10, tag 82.
                        case 82: {
                            bitField0_ |= 0x00000200;
                            platform_ = input.readBytes();
                            break;
                        }
                        // Field 11, tag 90.
                        case 90: {
                            bitField0_ |= 0x00000400;
                            pro_ = input.readBytes();
                            break;
                        }
                        // Field 12, tag 98.
                        case 98: {
                            bitField0_ |= 0x00000800;
                            gam_ = input.readBytes();
                            break;
                        }
                        // Field 13, tag 106.
                        case 106: {
                            bitField0_ |= 0x00001000;
                            gse_ = input.readBytes();
                            break;
                        }
                        // Field 14, tag 114.
                        case 114: {
                            bitField0_ |= 0x00002000;
                            rso_ = input.readBytes();
                            break;
                        }
                        // Field 15, tag 122, the last one-byte tag.
                        case 122: {
                            bitField0_ |= 0x00004000;
                            rsoDesc_ = input.readBytes();
                            break;
                        }
                        // Field 16, tag 130, the first tag that takes two varint bytes; readTag
                        // still returns it as a single int.
                        case 130: {
                            bitField0_ |= 0x00008000;
                            cha_ = input.readBytes();
                            break;
                        }
                        // Field 17, tag 138.
                        case 138: {
                            bitField0_ |= 0x00010000;
                            channelDesc_ = input.readBytes();
                            break;
                        }
                        // Field 18, tag 146.
                        case 146: {
                            bitField0_ |= 0x00020000;
                            ref_ = input.readBytes();
                            break;
                        }
                        // Field 19, tag 154.
                        case 154: {
                            bitField0_ |= 0x00040000;
                            refDesc_ = input.readBytes();
                            break;
                        }
                        // Field 20, tag 162.
                        case 162: {
                            bitField0_ |= 0x00080000;
                            ive_ = input.readBytes();
                            break;
                        }
                        // Field 21, tag 170.
                        case 170: {
                            bitField0_ |= 0x00100000;
                            uve_ = input.readBytes();
                            break;
                        }
                        // Field 22, tag 178.
                        case 178: {
                            bitField0_ |= 0x00200000;
                            bve_ = input.readBytes();
                            break;
                        }
                        // Field 23, tag 186.
                        case 186: {
                            bitField0_ |= 0x00400000;
                            lla_ = input.readBytes();
                            break;
                        }
                        // Field 24, tag 194.
                        case 194: {
                            bitField0_ |= 0x00800000;
                            os_ = input.readBytes();
                            break;
                        }
                        // Field 25, tag 202.
                        case 202: {
                            bitField0_ |= 0x01000000;
                            sco_ = input.readBytes();
                            break;
                        }
                        // Field 26, tag 210.
                        case 210: {
                            bitField0_ |= 0x02000000;
                            sre_ = input.readBytes();
                            break;
                        }
                        // Field 27, tag 218.
                        case 218: {
                            bitField0_ |= 0x04000000;
                            machine_ = input.readBytes();
                            break;
                        }
                        // Field 28, tag 226.
                        case 226: {
                            bitField0_ |= 0x08000000;
                            netType_ = input.readBytes();
                            break;
                        }
                        // Field 29, tag 234.
                        case 234: {
                            bitField0_ |= 0x10000000;
                            sdkVer_ = input.readBytes();
                            break;
                        }
                        // Field 30, tag 242.
                        case 242: {
                            bitField0_ |= 0x20000000;
                            ati_ = input.readBytes();
                            break;
                        }
                        // Field 31, tag 250. Each record is parsed into a fresh KeyValue builder.
                        case 250: {
                            KeyValue.Builder subBuilder = KeyValue.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the nested check. Each record appends one entry,
                            // so equal keys stay as separate entries.
                            addExt(subBuilder.buildPartial());
                            break;
                        }
                    }

                }
            }

            /**
             * The builder always reports itself initialized, so build never throws from its own
             * check.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Bit 0x1 marks field 1 as set in this builder.
             */
            public boolean hasAct() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Unlike the message getter, this always replaces held bytes with the decoded String,
             * whatever the bytes are, and buildPartial then hands that String to the message.
             */
            public String getAct() {
                Object ref = act_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    act_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Null is rejected before the bit is set, so a failed call changes nothing.
             */
            public Builder setAct(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                act_ = value;

                return this;
            }

            /**
             * Clears bit 0x1 and takes the default instance's value, which initFields set to the
             * empty String.
             */
            public Builder clearAct() {
                bitField0_ = (bitField0_ & ~0x00000001);
                act_ = SessionData.getDefaultInstance().getAct();
                return this;
            }

            /**
             * Package-private; stores the bytes as given, with no UTF-8 check, and sets bit 0x1.
             */
            void setAct(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000001;
                act_ = value;

            }

            /**
             * Bit 0x2 marks field 2 as set in this builder.
             */
            public boolean hasSessionId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Decodes held bytes once and keeps the String in their place.
             */
            public String getSessionId() {
                Object ref = sessionId_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    sessionId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x2 and stores the String.
             */
            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                sessionId_ = value;

                return this;
            }

            /**
             * Clears bit 0x2 and restores the default instance's value.
             */
            public Builder clearSessionId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                sessionId_ = SessionData.getDefaultInstance().getSessionId();
                return this;
            }

            /**
             * Stores raw bytes for field 2 and sets its bit.
             */
            void setSessionId(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000002;
                sessionId_ = value;

            }

            /**
             * Bit 0x4 marks field 3 as set in this builder.
             */
            public boolean hasDty() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Decodes held bytes once and keeps the String.
             */
            public String getDty() {
                Object ref = dty_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    dty_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x4 and stores the String.
             */
            public Builder setDty(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                dty_ = value;

                return this;
            }

            /**
             * Clears bit 0x4 and restores the default instance's value.
             */
            public Builder clearDty() {
                bitField0_ = (bitField0_ & ~0x00000004);
                dty_ = SessionData.getDefaultInstance().getDty();
                return this;
            }

            /**
             * Stores raw bytes for field 3 and sets its bit.
             */
            void setDty(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000004;
                dty_ = value;

            }

            /**
             * Bit 0x8 marks field 4 as set in this builder.
             */
            public boolean hasSessionType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * -9 is ~8 in two's complement, so the AND clears only bit 0x8.
             */
            public Builder clearSessionType() {
                this.bitField0_ &= -9;
                this.sessionType_ = SessionData.getDefaultInstance().getSessionType();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getSessionType() {
                Object value = this.sessionType_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.sessionType_ = decoded;
                return (String)decoded;
            }

            /**
             * 8 is 1 << 3, field 4's presence bit; null is rejected before it is set.
             */
            public Builder setSessionType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.sessionType_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 4 and sets bit 8.
             */
            void setSessionType(ByteString bytes) {
                this.bitField0_ |= 8;
                this.sessionType_ = bytes;
            }

            /**
             * 16 is 1 << 4, field 5's presence bit.
             */
            public boolean hasMid() {
                return (this.bitField0_ & 16) == 16;
            }

            /**
             * -17 is ~16, clearing field 5's bit only.
             */
            public Builder clearMid() {
                this.bitField0_ &= -17;
                this.mid_ = SessionData.getDefaultInstance().getMid();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getMid() {
                Object value = this.mid_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.mid_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 16 and stores the String.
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
             * Stores raw bytes for field 5 and sets bit 16.
             */
            void setMid(ByteString bytes) {
                this.bitField0_ |= 16;
                this.mid_ = bytes;
            }

            /**
             * 32 is 1 << 5, field 6's presence bit.
             */
            public boolean hasPas() {
                return (this.bitField0_ & 32) == 32;
            }

            /**
             * -33 is ~32, clearing field 6's bit only.
             */
            public Builder clearPas() {
                this.bitField0_ &= -33;
                this.pas_ = SessionData.getDefaultInstance().getPas();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getPas() {
                Object value = this.pas_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.pas_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 32 and stores the String.
             */
            public Builder setPas(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.pas_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 6 and sets bit 32.
             */
            void setPas(ByteString bytes) {
                this.bitField0_ |= 32;
                this.pas_ = bytes;
            }

            /**
             * 64 is 1 << 6, field 7's presence bit.
             */
            public boolean hasYyuid() {
                return (this.bitField0_ & 64) == 64;
            }

            /**
             * -65 is ~64, clearing field 7's bit only.
             */
            public Builder clearYyuid() {
                this.bitField0_ &= -65;
                this.yyuid_ = SessionData.getDefaultInstance().getYyuid();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getYyuid() {
                Object value = this.yyuid_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.yyuid_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 64 and stores the String.
             */
            public Builder setYyuid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 64;
                this.yyuid_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 7 and sets bit 64.
             */
            void setYyuid(ByteString bytes) {
                this.bitField0_ |= 64;
                this.yyuid_ = bytes;
            }

            /**
             * 128 is 1 << 7, field 8's presence bit.
             */
            public boolean hasUdbid() {
                return (this.bitField0_ & 128) == 128;
            }

            /**
             * -129 is ~128, clearing field 8's bit only.
             */
            public Builder clearUdbid() {
                this.bitField0_ &= -129;
                this.udbid_ = SessionData.getDefaultInstance().getUdbid();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getUdbid() {
                Object value = this.udbid_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.udbid_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 128 and stores the String.
             */
            public Builder setUdbid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 128;
                this.udbid_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 8 and sets bit 128.
             */
            void setUdbid(ByteString bytes) {
                this.bitField0_ |= 128;
                this.udbid_ = bytes;
            }

            /**
             * 256 is 1 << 8, field 9's presence bit.
             */
            public boolean hasAppkey() {
                return (this.bitField0_ & 256) == 256;
            }

            /**
             * -257 is ~256, clearing field 9's bit only.
             */
            public Builder clearAppkey() {
                this.bitField0_ &= -257;
                this.appkey_ = SessionData.getDefaultInstance().getAppkey();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getAppkey() {
                Object value = this.appkey_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.appkey_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 256 and stores the String.
             */
            public Builder setAppkey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 256;
                this.appkey_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 9 and sets bit 256.
             */
            void setAppkey(ByteString bytes) {
                this.bitField0_ |= 256;
                this.appkey_ = bytes;
            }

            /**
             * 512 is 1 << 9, field 10's presence bit.
             */
            public boolean hasPlatform() {
                return (this.bitField0_ & 512) == 512;
            }

            /**
             * -513 is ~512, clearing field 10's bit only.
             */
            public Builder clearPlatform() {
                this.bitField0_ &= -513;
                this.platform_ = SessionData.getDefaultInstance().getPlatform();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getPlatform() {
                Object value = this.platform_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.platform_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 512 and stores the String.
             */
            public Builder setPlatform(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 512;
                this.platform_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 10 and sets bit 512.
             */
            void setPlatform(ByteString bytes) {
                this.bitField0_ |= 512;
                this.platform_ = bytes;
            }

            /**
             * 1024 is 1 << 10, field 11's presence bit.
             */
            public boolean hasPro() {
                return (this.bitField0_ & 1024) == 1024;
            }

            /**
             * -1025 is ~1024, clearing field 11's bit only.
             */
            public Builder clearPro() {
                this.bitField0_ &= -1025;
                this.pro_ = SessionData.getDefaultInstance().getPro();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getPro() {
                Object value = this.pro_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.pro_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 1024 and stores the String.
             */
            public Builder setPro(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1024;
                this.pro_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 11 and sets bit 1024.
             */
            void setPro(ByteString bytes) {
                this.bitField0_ |= 1024;
                this.pro_ = bytes;
            }

            /**
             * 2048 is 1 << 11, field 12's presence bit.
             */
            public boolean hasGam() {
                return (this.bitField0_ & 2048) == 2048;
            }

            /**
             * -2049 is ~2048, clearing field 12's bit only.
             */
            public Builder clearGam() {
                this.bitField0_ &= -2049;
                this.gam_ = SessionData.getDefaultInstance().getGam();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getGam() {
                Object value = this.gam_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.gam_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 2048 and stores the String.
             */
            public Builder setGam(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2048;
                this.gam_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 12 and sets bit 2048.
             */
            void setGam(ByteString bytes) {
                this.bitField0_ |= 2048;
                this.gam_ = bytes;
            }

            /**
             * 4096 is 1 << 12, field 13's presence bit.
             */
            public boolean hasGse() {
                return (this.bitField0_ & 4096) == 4096;
            }

            /**
             * -4097 is ~4096, clearing field 13's bit only.
             */
            public Builder clearGse() {
                this.bitField0_ &= -4097;
                this.gse_ = SessionData.getDefaultInstance().getGse();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getGse() {
                Object value = this.gse_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.gse_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 4096 and stores the String.
             */
            public Builder setGse(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4096;
                this.gse_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 13 and sets bit 4096.
             */
            void setGse(ByteString bytes) {
                this.bitField0_ |= 4096;
                this.gse_ = bytes;
            }

            /**
             * 8192 is 1 << 13, field 14's presence bit.
             */
            public boolean hasRso() {
                return (this.bitField0_ & 8192) == 8192;
            }

            /**
             * -8193 is ~8192, clearing field 14's bit only.
             */
            public Builder clearRso() {
                this.bitField0_ &= -8193;
                this.rso_ = SessionData.getDefaultInstance().getRso();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getRso() {
                Object value = this.rso_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.rso_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 8192 and stores the String.
             */
            public Builder setRso(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8192;
                this.rso_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 14 and sets bit 8192.
             */
            void setRso(ByteString bytes) {
                this.bitField0_ |= 8192;
                this.rso_ = bytes;
            }

            /**
             * 16384 is 1 << 14, field 15's presence bit.
             */
            public boolean hasRsoDesc() {
                return (this.bitField0_ & 16384) == 16384;
            }

            /**
             * -16385 is ~16384, clearing field 15's bit only.
             */
            public Builder clearRsoDesc() {
                this.bitField0_ &= -16385;
                this.rsoDesc_ = SessionData.getDefaultInstance().getRsoDesc();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getRsoDesc() {
                Object value = this.rsoDesc_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.rsoDesc_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 16384 and stores the String.
             */
            public Builder setRsoDesc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16384;
                this.rsoDesc_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 15 and sets bit 16384.
             */
            void setRsoDesc(ByteString bytes) {
                this.bitField0_ |= 16384;
                this.rsoDesc_ = bytes;
            }

            /**
             * 32768 is 1 << 15, field 16's presence bit.
             */
            public boolean hasCha() {
                return (this.bitField0_ & 32768) == 32768;
            }

            /**
             * -32769 is ~32768, clearing field 16's bit only.
             */
            public Builder clearCha() {
                this.bitField0_ &= -32769;
                this.cha_ = SessionData.getDefaultInstance().getCha();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getCha() {
                Object value = this.cha_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.cha_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 32768 and stores the String.
             */
            public Builder setCha(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32768;
                this.cha_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 16 and sets bit 32768.
             */
            void setCha(ByteString bytes) {
                this.bitField0_ |= 32768;
                this.cha_ = bytes;
            }

            /**
             * 65536 is 1 << 16, field 17's presence bit.
             */
            public boolean hasChannelDesc() {
                return (this.bitField0_ & 65536) == 65536;
            }

            /**
             * -65537 is ~65536, clearing field 17's bit only.
             */
            public Builder clearChannelDesc() {
                this.bitField0_ &= -65537;
                this.channelDesc_ = SessionData.getDefaultInstance().getChannelDesc();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getChannelDesc() {
                Object value = this.channelDesc_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.channelDesc_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 65536 and stores the String.
             */
            public Builder setChannelDesc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 65536;
                this.channelDesc_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 17 and sets bit 65536.
             */
            void setChannelDesc(ByteString bytes) {
                this.bitField0_ |= 65536;
                this.channelDesc_ = bytes;
            }

            /**
             * 131072 is 1 << 17, field 18's presence bit.
             */
            public boolean hasRef() {
                return (this.bitField0_ & 131072) == 131072;
            }

            /**
             * -131073 is ~131072, clearing field 18's bit only.
             */
            public Builder clearRef() {
                this.bitField0_ &= -131073;
                this.ref_ = SessionData.getDefaultInstance().getRef();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getRef() {
                Object value = this.ref_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.ref_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 131072 and stores the String.
             */
            public Builder setRef(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 131072;
                this.ref_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 18 and sets bit 131072.
             */
            void setRef(ByteString bytes) {
                this.bitField0_ |= 131072;
                this.ref_ = bytes;
            }

            /**
             * 262144 is 1 << 18, field 19's presence bit.
             */
            public boolean hasRefDesc() {
                return (this.bitField0_ & 262144) == 262144;
            }

            /**
             * -262145 is ~262144, clearing field 19's bit only.
             */
            public Builder clearRefDesc() {
                this.bitField0_ &= -262145;
                this.refDesc_ = SessionData.getDefaultInstance().getRefDesc();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getRefDesc() {
                Object value = this.refDesc_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.refDesc_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 262144 and stores the String.
             */
            public Builder setRefDesc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 262144;
                this.refDesc_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 19 and sets bit 262144.
             */
            void setRefDesc(ByteString bytes) {
                this.bitField0_ |= 262144;
                this.refDesc_ = bytes;
            }

            /**
             * 524288 is 1 << 19, field 20's presence bit.
             */
            public boolean hasIve() {
                return (this.bitField0_ & 524288) == 524288;
            }

            /**
             * -524289 is ~524288, clearing field 20's bit only.
             */
            public Builder clearIve() {
                this.bitField0_ &= -524289;
                this.ive_ = SessionData.getDefaultInstance().getIve();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getIve() {
                Object value = this.ive_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.ive_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 524288 and stores the String.
             */
            public Builder setIve(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 524288;
                this.ive_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 20 and sets bit 524288.
             */
            void setIve(ByteString bytes) {
                this.bitField0_ |= 524288;
                this.ive_ = bytes;
            }

            /**
             * 1048576 is 1 << 20, field 21's presence bit.
             */
            public boolean hasUve() {
                return (this.bitField0_ & 1048576) == 1048576;
            }

            /**
             * -1048577 is ~1048576, clearing field 21's bit only.
             */
            public Builder clearUve() {
                this.bitField0_ &= -1048577;
                this.uve_ = SessionData.getDefaultInstance().getUve();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getUve() {
                Object value = this.uve_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.uve_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 1048576 and stores the String.
             */
            public Builder setUve(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1048576;
                this.uve_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 21 and sets bit 1048576.
             */
            void setUve(ByteString bytes) {
                this.bitField0_ |= 1048576;
                this.uve_ = bytes;
            }

            /**
             * 2097152 is 1 << 21, field 22's presence bit.
             */
            public boolean hasBve() {
                return (this.bitField0_ & 2097152) == 2097152;
            }

            /**
             * -2097153 is ~2097152, clearing field 22's bit only.
             */
            public Builder clearBve() {
                this.bitField0_ &= -2097153;
                this.bve_ = SessionData.getDefaultInstance().getBve();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getBve() {
                Object value = this.bve_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.bve_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 2097152 and stores the String.
             */
            public Builder setBve(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2097152;
                this.bve_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 22 and sets bit 2097152.
             */
            void setBve(ByteString bytes) {
                this.bitField0_ |= 2097152;
                this.bve_ = bytes;
            }

            /**
             * 4194304 is 1 << 22, field 23's presence bit.
             */
            public boolean hasLla() {
                return (this.bitField0_ & 4194304) == 4194304;
            }

            /**
             * -4194305 is ~4194304, clearing field 23's bit only.
             */
            public Builder clearLla() {
                this.bitField0_ &= -4194305;
                this.lla_ = SessionData.getDefaultInstance().getLla();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getLla() {
                Object value = this.lla_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.lla_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 4194304 and stores the String.
             */
            public Builder setLla(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4194304;
                this.lla_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 23 and sets bit 4194304.
             */
            void setLla(ByteString bytes) {
                this.bitField0_ |= 4194304;
                this.lla_ = bytes;
            }

            /**
             * 8388608 is 1 << 23, field 24's presence bit.
             */
            public boolean hasOs() {
                return (this.bitField0_ & 8388608) == 8388608;
            }

            /**
             * -8388609 is ~8388608, clearing field 24's bit only.
             */
            public Builder clearOs() {
                this.bitField0_ &= -8388609;
                this.os_ = SessionData.getDefaultInstance().getOs();
                return this;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            public String getOs() {
                Object value = this.os_;
                if (value instanceof String) {
                    return (String)value;
                }
                Object decoded = ((ByteString)value).toStringUtf8();
                this.os_ = decoded;
                return (String)decoded;
            }

            /**
             * Rejects null, then sets bit 8388608 and stores the String.
             */
            public Builder setOs(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8388608;
                this.os_ = value;
                return this;
            }

            /**
             * Stores raw bytes for field 24 and sets bit 8388608.
             */
            void setOs(ByteString bytes) {
                this.bitField0_ |= 8388608;
                this.os_ = bytes;
            }

            /**
             * 16777216 is 0x1000000, field 25's presence bit.
             */
            public boolean hasSco() {
                return (this.bitField0_ & 16777216) == 16777216;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getSco() {
                Object obj = this.sco_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.ByteString) obj).toStringUtf8();
                this.sco_ = decoded;
                return decoded;
            }

            /**
             * The null test is inverted here, but the effect matches the other setters: a null
             * value throws and changes nothing.
             */
            public Builder setSco(String value) {
                if (value != null) {
                    this.bitField0_ |= 0x1000000;
                    this.sco_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * 0xfeffffff is ~0x01000000, clearing field 25's bit only.
             */
            public Builder clearSco() {
                this.bitField0_ &= 0xfeffffff;
                this.sco_ = SessionData.getDefaultInstance().getSco();
                return this;
            }

            /**
             * Stores raw bytes for field 25 and sets bit 0x1000000.
             */
            void setSco(com.yy.protobuf.ByteString bytes) {
                this.bitField0_ |= 0x1000000;
                this.sco_ = bytes;
            }

            /**
             * 0x2000000 is field 26's presence bit.
             */
            @Override
            public boolean hasSre() {
                return (this.bitField0_ & 0x2000000) == 0x2000000;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getSre() {
                Object obj = this.sre_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.ByteString) obj).toStringUtf8();
                this.sre_ = decoded;
                return decoded;
            }

            /**
             * Sets bit 0x2000000 and stores value; null throws NullPointerException with no
             * change.
             */
            public Builder setSre(String value) {
                if (value != null) {
                    this.bitField0_ |= 0x2000000;
                    this.sre_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * 0xfdffffff is ~0x02000000, clearing field 26's bit only.
             */
            public Builder clearSre() {
                this.bitField0_ &= 0xfdffffff;
                this.sre_ = SessionData.getDefaultInstance().getSre();
                return this;
            }

            /**
             * Stores raw bytes for field 26 and sets its bit.
             */
            void setSre(com.yy.protobuf.ByteString bytes) {
                this.bitField0_ |= 0x2000000;
                this.sre_ = bytes;
            }

            /**
             * 0x4000000 is field 27's presence bit.
             */
            @Override
            public boolean hasMachine() {
                return (this.bitField0_ & 0x4000000) == 0x4000000;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getMachine() {
                Object obj = this.machine_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.ByteString) obj).toStringUtf8();
                this.machine_ = decoded;
                return decoded;
            }

            /**
             * Sets bit 0x4000000 and stores value; null throws with no change.
             */
            public Builder setMachine(String value) {
                if (value != null) {
                    this.bitField0_ |= 0x4000000;
                    this.machine_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * 0xfbffffff is ~0x04000000, clearing field 27's bit only.
             */
            public Builder clearMachine() {
                this.bitField0_ &= 0xfbffffff;
                this.machine_ = SessionData.getDefaultInstance().getMachine();
                return this;
            }

            /**
             * Stores raw bytes for field 27 and sets its bit.
             */
            void setMachine(com.yy.protobuf.ByteString bytes) {
                this.bitField0_ |= 0x4000000;
                this.machine_ = bytes;
            }

            /**
             * 0x8000000 is field 28's presence bit.
             */
            @Override
            public boolean hasNetType() {
                return (this.bitField0_ & 0x8000000) == 0x8000000;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getNetType() {
                Object obj = this.netType_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.ByteString) obj).toStringUtf8();
                this.netType_ = decoded;
                return decoded;
            }

            /**
             * Sets bit 0x8000000 and stores value; null throws with no change.
             */
            public Builder setNetType(String value) {
                if (value != null) {
                    this.bitField0_ |= 0x8000000;
                    this.netType_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * 0xf7ffffff is ~0x08000000, clearing field 28's bit only.
             */
            public Builder clearNetType() {
                this.bitField0_ &= 0xf7ffffff;
                this.netType_ = SessionData.getDefaultInstance().getNetType();
                return this;
            }

            /**
             * Stores raw bytes for field 28 and sets its bit.
             */
            void setNetType(com.yy.protobuf.ByteString bytes) {
                this.bitField0_ |= 0x8000000;
                this.netType_ = bytes;
            }

            /**
             * 0x10000000 is field 29's presence bit.
             */
            @Override
            public boolean hasSdkVer() {
                return (this.bitField0_ & 0x10000000) == 0x10000000;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getSdkVer() {
                Object obj = this.sdkVer_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.ByteString) obj).toStringUtf8();
                this.sdkVer_ = decoded;
                return decoded;
            }

            /**
             * Sets bit 0x10000000 and stores value; null throws with no change.
             */
            public Builder setSdkVer(String value) {
                if (value != null) {
                    this.bitField0_ |= 0x10000000;
                    this.sdkVer_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * 0xefffffff is ~0x10000000, clearing field 29's bit only.
             */
            public Builder clearSdkVer() {
                this.bitField0_ &= 0xefffffff;
                this.sdkVer_ = SessionData.getDefaultInstance().getSdkVer();
                return this;
            }

            /**
             * Stores raw bytes for field 29 and sets its bit.
             */
            void setSdkVer(com.yy.protobuf.ByteString bytes) {
                this.bitField0_ |= 0x10000000;
                this.sdkVer_ = bytes;
            }

            /**
             * 0x20000000 is field 30's presence bit.
             */
            @Override
            public boolean hasAti() {
                return (this.bitField0_ & 0x20000000) == 0x20000000;
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getAti() {
                Object obj = this.ati_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.ByteString) obj).toStringUtf8();
                this.ati_ = decoded;
                return decoded;
            }

            /**
             * Sets bit 0x20000000 and stores value; null throws with no change.
             */
            public Builder setAti(String value) {
                if (value != null) {
                    this.bitField0_ |= 0x20000000;
                    this.ati_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * 0xdfffffff is ~0x20000000, clearing field 30's bit only.
             */
            public Builder clearAti() {
                this.bitField0_ &= 0xdfffffff;
                this.ati_ = SessionData.getDefaultInstance().getAti();
                return this;
            }

            /**
             * Stores raw bytes for field 30 and sets its bit.
             */
            void setAti(com.yy.protobuf.ByteString bytes) {
                this.bitField0_ |= 0x20000000;
                this.ati_ = bytes;
            }

            // Copies the shared (possibly immutable) list before the first modification.
            private void ensureExtIsMutable() {
                // 0x40000000 is 1 << 30, the bit just above field 30's presence bit. Once it is
                // set, later edits reuse the same ArrayList.
                if ((this.bitField0_ & 0x40000000) != 0x40000000) {
                    this.ext_ = new ArrayList<>(this.ext_);
                    this.bitField0_ |= 0x40000000;
                }
            }

            @Override
            public List<KeyValue> getExtList() {
                // Returns a read-only wrapper over the current list object, not a snapshot.
                return Collections.unmodifiableList(this.ext_);
            }

            @Override
            public int getExtCount() {
                // Counts the builder's current list, whether shared or owned.
                return this.ext_.size();
            }

            @Override
            public KeyValue getExt(int index) {
                // An index outside 0..count-1 throws IndexOutOfBoundsException.
                return this.ext_.get(index);
            }

            /**
             * A null entry throws before the list is copied; otherwise the entry at index is
             * replaced.
             */
            public Builder setExt(int index, KeyValue keyValue) {
                if (keyValue != null) {
                    ensureExtIsMutable();
                    this.ext_.set(index, keyValue);
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Stores the built KeyValue, not the builder, so later edits to the builder do not
             * reach this list.
             */
            public Builder setExt(int index, KeyValue.Builder builder) {
                ensureExtIsMutable();
                // build throws if the nested builder is not initialized, and in that case ext_
                // is already copied but not changed.
                this.ext_.set(index, builder.build());
                return this;
            }

            /**
             * Appends one entry; null throws before the list is copied.
             */
            public Builder addExt(KeyValue keyValue) {
                if (keyValue != null) {
                    ensureExtIsMutable();
                    this.ext_.add(keyValue);
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Inserts at index and shifts later entries right; an index equal to the count
             * appends.
             */
            public Builder addExt(int index, KeyValue keyValue) {
                if (keyValue != null) {
                    ensureExtIsMutable();
                    this.ext_.add(index, keyValue);
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Builds the nested builder and appends the result.
             */
            public Builder addExt(KeyValue.Builder builder) {
                ensureExtIsMutable();
                this.ext_.add(builder.build());
                return this;
            }

            /**
             * Builds the nested builder and inserts the result at index.
             */
            public Builder addExt(int index, KeyValue.Builder builder) {
                ensureExtIsMutable();
                this.ext_.add(index, builder.build());
                return this;
            }

            /**
             * Takes ownership of the list, then appends every element of iterable in iteration
             * order.
             */
            public Builder addAllExt(Iterable<? extends KeyValue> iterable) {
                ensureExtIsMutable();
                GeneratedMessageLite.Builder.addAll(iterable, this.ext_);
                return this;
            }

            /**
             * 0xbfffffff is ~0x40000000, so ownership is dropped. A message sharing the old list
             * keeps its entries.
             */
            public Builder clearExt() {
                this.ext_ = Collections.emptyList();
                this.bitField0_ &= 0xbfffffff;
                return this;
            }

            /**
             * Removes the entry at index and shifts later ones left.
             */
            public Builder removeExt(int index) {
                ensureExtIsMutable();
                this.ext_.remove(index);
                return this;
            }
        }
    }

    /**
     * Read view of Event: a String getter and a has-method for each of thirteen optional string
     * fields, plus the ext list.
     */
    public interface EventOrBuilder {
        String getAct();

        String getAti();

        String getContent();

        String getContentid();

        String getDty();

        String getDur();

        String getEid();

        String getEidDesc();

        KeyValue getExt(int index);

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
     * One event record with thirteen optional string fields, numbered 1 to 13, and repeated
     * KeyValue field 14. It is filled by Event.Builder and fixed afterwards.
     */
    public static final class Event extends GeneratedMessageLite implements EventOrBuilder {
        /**
         * The constants are declared out of numeric order, but writeTo still emits the fields in
         * field-number order, 1 to 14.
         */
        public static final int ACT_FIELD_NUMBER = 1;
        public static final int ATI_FIELD_NUMBER = 9;
        public static final int CONTENTID_FIELD_NUMBER = 13;
        public static final int CONTENT_FIELD_NUMBER = 12;
        public static final int DTY_FIELD_NUMBER = 3;
        public static final int DUR_FIELD_NUMBER = 7;
        public static final int EID_DESC_FIELD_NUMBER = 6;
        public static final int EID_FIELD_NUMBER = 5;
        /**
         * Field 14 records carry tag 114 (14 * 8 + 2).
         */
        public static final int EXT_FIELD_NUMBER = 14;
        public static final int GAM_FIELD_NUMBER = 10;
        public static final int GSE_FIELD_NUMBER = 11;
        public static final int NUM_FIELD_NUMBER = 8;
        public static final int PRO_FIELD_NUMBER = 4;
        public static final int SESSION_ID_FIELD_NUMBER = 2;
        /**
         * Shared empty message; the static block below fills its fields.
         */
        private static final Event defaultInstance = new Event(true);
        private static final long serialVersionUID = 0;

        /**
         * Bits 0x1 to 0x1000 mark fields 1 to 13 as present; field 14 needs no bit.
         */
        private int bitField0_;
        private Object act_;
        private Object sessionId_;
        private Object dty_;
        private Object pro_;
        private Object eid_;
        private Object eidDesc_;
        private Object dur_;
        private Object num_;
        private Object ati_;
        private Object gam_;
        private Object gse_;
        private Object content_;
        private Object contentid_;
        /**
         * Either the empty list or a list frozen by the Builder.
         */
        private List<KeyValue> ext_;
        /**
         * -1 until isInitialized first runs, then 1.
         */
        private byte memoizedIsInitialized = (byte) -1;
        /**
         * -1 until getSerializedSize first stores a size.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Runs after defaultInstance is assigned and fills its fields before first use.
            defaultInstance.initFields();
        }

        /**
         * Used by buildPartial, which sets every field right after.
         */
        private Event(Builder builder) {
            super(builder);
        }

        /**
         * Used only for defaultInstance; its fields stay null until initFields runs.
         */
        private Event(boolean noInit) {
        }

        public static Event getDefaultInstance() {
            return defaultInstance;
        }

        public Event getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bit 1 (1 << 0) is field 1's presence bit.
         */
        @Override
        public boolean hasAct() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes the bytes each call but caches the String only when Internal.isValidUtf8 accepts the bytes, so
         * bytes that fail that check are decoded again next time and keep their original form for
         * re-serialization.
         */
        @Override
        public String getAct() {
            Object ref = this.act_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.act_ = s;
            }
            return s;
        }

        /**
         * Encodes a held String once and stores the bytes back for the serialization passes.
         */
        private com.yy.protobuf.ByteString getActBytes() {
            Object ref = this.act_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString byteString = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                this.act_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.ByteString) ref;
        }

        /**
         * Bit 2 (1 << 1) is field 2's presence bit.
         */
        @Override
        public boolean hasSessionId() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Returns the empty String when field 2 is unset; a String is cached only for valid UTF-8
         * bytes.
         */
        @Override
        public String getSessionId() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.sessionId_ = s;
            }
            return s;
        }

        /**
         * Bytes form of field 2, written with tag 18.
         */
        private com.yy.protobuf.ByteString getSessionIdBytes() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString byteString = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                this.sessionId_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.ByteString) ref;
        }

        /**
         * Bit 4 (1 << 2) is field 3's presence bit.
         */
        @Override
        public boolean hasDty() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Field 3 getter with the same bytes-or-String handling.
         */
        @Override
        public String getDty() {
            Object ref = this.dty_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.dty_ = s;
            }
            return s;
        }

        /**
         * Bytes form of field 3, written with tag 26.
         */
        private com.yy.protobuf.ByteString getDtyBytes() {
            Object ref = this.dty_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString byteString = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                this.dty_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.ByteString) ref;
        }

        /**
         * Bit 8 (1 << 3) is field 4's presence bit.
         */
        @Override
        public boolean hasPro() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Returns the empty String when field 4 is unset.
         */
        @Override
        public String getPro() {
            Object ref = this.pro_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.pro_ = s;
            }
            return s;
        }

        /**
         * Bytes form of field 4, written with tag 34.
         */
        private com.yy.protobuf.ByteString getProBytes() {
            Object ref = this.pro_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString byteString = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                this.pro_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.ByteString) ref;
        }

        /**
         * Bit 16 (1 << 4) is field 5's presence bit.
         */
        @Override
        public boolean hasEid() {
            return (this.bitField0_ & 16) == 16;
        }

        /**
         * Field 5 getter; bytes that fail Internal.isValidUtf8 are decoded again on each call.
         */
        @Override
        public String getEid() {
            Object ref = this.eid_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.eid_ = s;
            }
            return s;
        }

        /**
         * Bytes form of field 5, written with tag 42.
         */
        private com.yy.protobuf.ByteString getEidBytes() {
            Object ref = this.eid_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString byteString = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                this.eid_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.ByteString) ref;
        }

        /**
         * Bit 32 (1 << 5) is field 6's presence bit.
         */
        @Override
        public boolean hasEidDesc() {
            return (this.bitField0_ & 32) == 32;
        }

        /**
         * Returns the empty String when field 6 is unset.
         */
        @Override
        public String getEidDesc() {
            Object ref = this.eidDesc_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.eidDesc_ = s;
            }
            return s;
        }

        /**
         * Bytes form of field 6, written with tag 50.
         */
        private com.yy.protobuf.ByteString getEidDescBytes() {
            Object ref = this.eidDesc_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString byteString = com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                this.eidDesc_ = byteString;
                return byteString;
            }
            return (com.yy.protobuf.ByteString) ref;
        }

        /**
         * Bit 64 (1 << 6) is field 7's presence bit.
         */
        @Override
        public boolean hasDur() {
            return (this.bitField0_ & 64) == 64;
        }

        /**
         * Field 7 getter with the same bytes-or-String handling.
         */
        @Override
        public String getDur() {
            Object ref = this.dur_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.yy.protobuf.ByteString bs = (com.yy.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.dur_ = s;
            }
            return s;
        }

        /**
         * Each string field holds either a String or a com.yy.protobuf.ByteString. This converts a String
         * into bytes once and stores the bytes back, so repeated writeTo and getSerializedSize
         * calls do not encode it again.
         */
        private com.yy.protobuf.ByteString getDurBytes() {
            Object ref = dur_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                dur_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * Bit 0x80 (1 << 7) is field 8's presence bit.
         */
        public boolean hasNum() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * Returns the cached String if there is one. Otherwise it decodes the held bytes and keeps
         * the String only when Internal.isValidUtf8 accepts those bytes; if not, the bytes stay and are decoded
         * again on each call.
         */
        public String getNum() {
            Object ref = num_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    num_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 8, written with tag 66.
         */
        private com.yy.protobuf.ByteString getNumBytes() {
            Object ref = num_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                num_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * Bit 0x100 (1 << 8) is field 9's presence bit.
         */
        public boolean hasAti() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * Returns the empty String when field 9 is unset.
         */
        public String getAti() {
            Object ref = ati_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    ati_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 9, written with tag 74.
         */
        private com.yy.protobuf.ByteString getAtiBytes() {
            Object ref = ati_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                ati_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * Bit 0x200 (1 << 9) is field 10's presence bit.
         */
        public boolean hasGam() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * Field 10 getter with the same bytes-or-String handling.
         */
        public String getGam() {
            Object ref = gam_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    gam_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 10, written with tag 82.
         */
        private com.yy.protobuf.ByteString getGamBytes() {
            Object ref = gam_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                gam_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * Bit 0x400 (1 << 10) is field 11's presence bit.
         */
        public boolean hasGse() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * Returns the empty String when field 11 is unset.
         */
        public String getGse() {
            Object ref = gse_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    gse_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 11, written with tag 90.
         */
        private com.yy.protobuf.ByteString getGseBytes() {
            Object ref = gse_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                gse_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * Bit 0x800 (1 << 11) is field 12's presence bit.
         */
        public boolean hasContent() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * Field 12 getter; a cached String skips decoding.
         */
        public String getContent() {
            Object ref = content_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    content_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 12, written with tag 98.
         */
        private com.yy.protobuf.ByteString getContentBytes() {
            Object ref = content_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                content_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * Bit 0x1000 (1 << 12) is field 13's presence bit, the highest presence bit in Event.
         */
        public boolean hasContentid() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * Returns the empty String when field 13 is unset.
         */
        public String getContentid() {
            Object ref = contentid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.yy.protobuf.ByteString bs =
                        (com.yy.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    contentid_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 13, written with tag 106.
         */
        private com.yy.protobuf.ByteString getContentidBytes() {
            Object ref = contentid_;
            if (ref instanceof String) {
                com.yy.protobuf.ByteString b =
                        com.yy.protobuf.ByteString.copyFromUtf8((String) ref);
                contentid_ = b;
                return b;
            } else {
                return (com.yy.protobuf.ByteString) ref;
            }
        }

        /**
         * Returns the stored list without copying; it is frozen or the shared empty list.
         */
        public List<KeyValue> getExtList() {
            return ext_;
        }

        /**
         * Returns the same list, typed by the KeyValue read view.
         */
        public List<? extends KeyValueOrBuilder>
        getExtOrBuilderList() {
            return ext_;
        }

        /**
         * Returns 0 when the event has no ext entries.
         */
        public int getExtCount() { return ext_.size(); }

        /**
         * An index outside 0..count-1 throws IndexOutOfBoundsException.
         */
        public KeyValue getExt(int index) {
            return ext_.get(index);
        }

        /**
         * Returns the same element as getExt, typed as the read view.
         */
        public KeyValueOrBuilder getExtOrBuilder(
                int index) {
            return ext_.get(index);
        }

        /**
         * Only the default instance runs this; every string starts as the empty String and ext as
         * the empty list.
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
         * No field is checked. The first call stores 1, and every call returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.yy.protobuf.CodedOutputStream output)
                throws IOException {
            // Fills the memos first and turns each set String into bytes, so the writes below
            // reuse them.
            getSerializedSize();
            // Each field is written only when its bit is set; a field set to the empty string
            // still writes its tag and a zero length.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getActBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getSessionIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getDtyBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getProBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getEidBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getEidDescBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getDurBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getNumBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, getAtiBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(10, getGamBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(11, getGseBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(12, getContentBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(13, getContentidBytes());
            }
            // The ext entries come last, as field-14 records in list order.
            for (int i = 0; i < ext_.size(); i++) {
                output.writeMessage(14, ext_.get(i));
            }
        }

        public int getSerializedSize() {
            // Returns the memo unless it is -1.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Every Event tag fits in one byte, since the largest is 114. Example: fields 1 and 5
            // set to 4 bytes each give (1 + 1 + 4) * 2 = 12.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(1, getActBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(2, getSessionIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(3, getDtyBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(4, getProBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(5, getEidBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(6, getEidDescBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(7, getDurBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(8, getNumBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(9, getAtiBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(10, getGamBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(11, getGseBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(12, getContentBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeBytesSize(13, getContentidBytes());
            }
            // Each entry adds tag 114, a varint length and the entry's own size.
            for (int i = 0; i < ext_.size(); i++) {
                size += com.yy.protobuf.CodedOutputStream
                        .computeMessageSize(14, ext_.get(i));
            }
            // The sum is cached, since a built event does not change.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Hands Java serialization to the runtime base class.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Uses a fresh builder, then buildParsed; a malformed encoding raises
         * InvalidProtocolBufferException.
         */
        public static Event parseFrom(com.yy.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * ByteString form with a registry for the nested KeyValue reads.
         */
        public static Event parseFrom(com.yy.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        /**
         * A zero-length array parses to an event with no bit set and no ext entries.
         */
        public static Event parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * Byte-array form with a registry.
         */
        public static Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Reads the stream to its end as one message.
         */
        public static Event parseFrom(InputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        /**
         * Stream form with a registry; it also reads to the end of the stream.
         */
        public static Event parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Length-prefixed read; returns null when the stream ends before the length.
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
         * Registry form of the delimited read; here too, null means end of stream.
         */
        public static Event parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        /**
         * Reads until the coded stream yields tag 0.
         */
        public static Event parseFrom(com.yy.protobuf.CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Event parseFrom(
                com.yy.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Returns an empty builder with every string the empty String and no bits set.
         */
        public static Builder newBuilder() { return Builder.create(); }

        /**
         * Returns a builder seeded by mergeFrom, so every set field of prototype is copied as a
         * String.
         */
        public static Builder newBuilder(Event prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns an empty builder, whatever this event holds.
         */
        public Builder newBuilderForType() { return newBuilder(); }

        /**
         * Returns a builder pre-filled with this event; later edits to it do not change this
         * event.
         */
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable side of Event. Bits 0x1 to 0x1000 of bitField0_ are the presence bits of fields
         * 1 to 13, and bit 0x2000 means ext_ is an ArrayList this builder owns.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Event, Builder> implements EventOrBuilder {
            /**
             * Presence bits 0x1 to 0x1000 plus the ext ownership bit 0x2000.
             */
            private int bitField0_;
            /**
             * Each string starts as the empty String, matching the default instance.
             */
            private Object act_ = "";
            private Object sessionId_ = "";
            private Object dty_ = "";
            private Object pro_ = "";
            private Object eid_ = "";
            private Object eidDesc_ = "";
            private Object dur_ = "";
            private Object num_ = "";
            private Object ati_ = "";
            private Object gam_ = "";
            private Object gse_ = "";
            private Object content_ = "";
            private Object contentid_ = "";
            /**
             * The shared empty list until the first edit copies it.
             */
            private List<KeyValue> ext_ = Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * The only place Event builders are constructed.
             */
            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                // Resets each field to its starting value and clears its bit, ending with
                // ownership bit 0x2000.
                super.clear();
                act_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                sessionId_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                dty_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                pro_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                eid_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                eidDesc_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                dur_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                num_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                ati_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                gam_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                gse_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                content_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                contentid_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                // After this reset, the next ext edit copies the empty list instead of writing
                // into it.
                ext_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00002000);
                return this;
            }

            @Override
            public Builder clone() {
                // Takes a snapshot through buildPartial, which freezes this builder's ext list;
                // the new builder copies the set fields as Strings.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Event getDefaultInstanceForType() {
                // Returns the same object as Event.getDefaultInstance.
                return Event.getDefaultInstance();
            }

            /**
             * Builds the event and checks it; the check always passes for this type.
             */
            public Event build() {
                Event result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Same as build but reports a missing required field as
             * InvalidProtocolBufferException, for use while parsing.
             */
            private Event buildParsed()
                    throws InvalidProtocolBufferException {
                Event result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Event buildPartial() {
                // The new message receives the builder's field references, not copies.
                Event result = new Event(this);
                // Only presence bits 0x1 to 0x1000 are moved into to_bitField0_.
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
                result.pro_ = pro_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.eid_ = eid_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.eidDesc_ = eidDesc_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.dur_ = dur_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.num_ = num_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.ati_ = ati_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.gam_ = gam_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.gse_ = gse_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.content_ = content_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.contentid_ = contentid_;
                // Reads the live bitField0_, which equals from_bitField0_ because nothing above
                // has changed it.
                if (((bitField0_ & 0x00002000) == 0x00002000)) {
                    ext_ = Collections.unmodifiableList(ext_);
                    bitField0_ = (bitField0_ & ~0x00002000);
                }
                // The message and the builder now share the same frozen list.
                result.ext_ = ext_;
                // Only presence bits reach the message, so its hasX methods match the builder's.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Event other) {
                // Identity test; merging the shared empty instance would change nothing.
                if (other == Event.getDefaultInstance()) {
                    return this;
                }
                // Copies each set field through other's String getter, so this builder ends up
                // holding a String even when other held bytes.
                if (other.hasAct()) {
                    setAct(other.getAct());
                }
                if (other.hasSessionId()) {
                    setSessionId(other.getSessionId());
                }
                if (other.hasDty()) {
                    setDty(other.getDty());
                }
                if (other.hasPro()) {
                    setPro(other.getPro());
                }
                if (other.hasEid()) {
                    setEid(other.getEid());
                }
                if (other.hasEidDesc()) {
                    setEidDesc(other.getEidDesc());
                }
                if (other.hasDur()) {
                    setDur(other.getDur());
                }
                if (other.hasNum()) {
                    setNum(other.getNum());
                }
                if (other.hasAti()) {
                    setAti(other.getAti());
                }
                if (other.hasGam()) {
                    setGam(other.getGam());
                }
                if (other.hasGse()) {
                    setGse(other.getGse());
                }
                if (other.hasContent()) {
                    setContent(other.getContent());
                }
                if (other.hasContentid()) {
                    setContentid(other.getContentid());
                }
                // An empty ext list on other leaves this builder's list untouched.
                if (!other.ext_.isEmpty()) {
                    if (ext_.isEmpty()) {
                        // With no entries of its own, the builder adopts other's frozen list and
                        // drops ownership, avoiding a copy.
                        ext_ = other.ext_;
                        bitField0_ = (bitField0_ & ~0x00002000);
                    } else {
                        ensureExtIsMutable();
                        // Otherwise other's entries are appended after ours, in order.
                        ext_.addAll(other.ext_);
                    }

                }
                return this;
            }

            @Override
            public Builder mergeFrom(
                    com.yy.protobuf.CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Reads one tag per pass until tag 0 or a false parseUnknownField; every string
                // case stores the raw bytes and sets the field's bit.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 marks the end of the input, or of the enclosing length limit.
                        case 0:
                            return this;
                        // Listed first, but Java still tries every case label, so only tags that
                        // no case names land here.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Field 1, tag 10; a later record with the same tag overwrites this value.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            act_ = input.readBytes();
                            break;
                        }
                        // Field 2, tag 18.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            sessionId_ = input.readBytes();
                            break;
                        }
                        // Field 3, tag 26.
                        case 26: {
                            bitField0_ |= 0x00000004;
                            dty_ = input.readBytes();
                            break;
                        }
                        // Field 4, tag 34.
                        case 34: {
                            bitField0_ |= 0x00000008;
                            pro_ = input.readBytes();
                            break;
                        }
                        // Field 5, tag 42.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            eid_ = input.readBytes();
                            break;
                        }
                        // Field 6, tag 50.
                        case 50: {
                            bitField0_ |= 0x00000020;
                            eidDesc_ = input.readBytes();
                            break;
                        }
                        // Field 7, tag 58.
                        case 58: {
                            bitField0_ |= 0x00000040;
                            dur_ = input.readBytes();
                            break;
                        }
                        // Field 8, tag 66.
                        case 66: {
                            bitField0_ |= 0x00000080;
                            num_ = input.readBytes();
                            break;
                        }
                        // Field 9, tag 74.
                        case 74: {
                            bitField0_ |= 0x00000100;
                            ati_ = input.readBytes();
                            break;
                        }
                        // Field 10, tag 82.
                        case 82: {
                            bitField0_ |= 0x00000200;
                            gam_ = input.readBytes();
                            break;
                        }
                        // Field 11, tag 90.
                        case 90: {
                            bitField0_ |= 0x00000400;
                            gse_ = input.readBytes();
                            break;
                        }
                        // Field 12, tag 98.
                        case 98: {
                            bitField0_ |= 0x00000800;
                            content_ = input.readBytes();
                            break;
                        }
                        // Field 13, tag 106.
                        case 106: {
                            bitField0_ |= 0x00001000;
                            contentid_ = input.readBytes();
                            break;
                        }
                        // Field 14, tag 114. One KeyValue is appended per record, and equal keys
                        // stay as separate entries.
                        case 114: {
                            KeyValue.Builder subBuilder = KeyValue.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addExt(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            /**
             * Always true, because nothing is checked.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Bit 0x1 marks field 1 as set in this builder.
             */
            @Override
            public boolean hasAct() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Always replaces held bytes with their decoded String, with no UTF-8 check, unlike
             * the message getter.
             */
            @Override
            public String getAct() {
                Object ref = act_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    act_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null before setting bit 0x1, so a failed call changes nothing.
             */
            public Builder setAct(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                act_ = value;

                return this;
            }

            /**
             * Clears bit 0x1 and takes the value of the outer Event's default instance, the empty
             * String from initFields.
             */
            public Builder clearAct() {
                bitField0_ = (bitField0_ & ~0x00000001);
                act_ = getDefaultInstance().getAct();
                return this;
            }

            /**
             * Package-private; stores the bytes as given and sets bit 0x1.
             */
            void setAct(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000001;
                act_ = value;

            }

            /**
             * Bit 0x2 marks field 2 as set.
             */
            @Override
            public boolean hasSessionId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getSessionId() {
                Object ref = sessionId_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    sessionId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x2 and stores the String.
             */
            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                sessionId_ = value;

                return this;
            }

            /**
             * Clears bit 0x2 and restores the default value.
             */
            public Builder clearSessionId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                sessionId_ = getDefaultInstance().getSessionId();
                return this;
            }

            /**
             * Stores raw bytes for field 2 and sets its bit.
             */
            void setSessionId(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000002;
                sessionId_ = value;

            }

            /**
             * Bit 0x4 marks field 3 as set.
             */
            @Override
            public boolean hasDty() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getDty() {
                Object ref = dty_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    dty_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x4 and stores the String.
             */
            public Builder setDty(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                dty_ = value;

                return this;
            }

            /**
             * Clears bit 0x4 and restores the default value.
             */
            public Builder clearDty() {
                bitField0_ = (bitField0_ & ~0x00000004);
                dty_ = getDefaultInstance().getDty();
                return this;
            }

            /**
             * Stores raw bytes for field 3 and sets its bit.
             */
            void setDty(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000004;
                dty_ = value;

            }

            /**
             * Bit 0x8 marks field 4 as set.
             */
            @Override
            public boolean hasPro() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getPro() {
                Object ref = pro_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    pro_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x8 and stores the String.
             */
            public Builder setPro(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                pro_ = value;

                return this;
            }

            /**
             * Clears bit 0x8 and restores the default value.
             */
            public Builder clearPro() {
                bitField0_ = (bitField0_ & ~0x00000008);
                pro_ = getDefaultInstance().getPro();
                return this;
            }

            /**
             * Stores raw bytes for field 4 and sets its bit.
             */
            void setPro(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000008;
                pro_ = value;

            }

            /**
             * Bit 0x10 marks field 5 as set.
             */
            @Override
            public boolean hasEid() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getEid() {
                Object ref = eid_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    eid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x10 and stores the String.
             */
            public Builder setEid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                eid_ = value;

                return this;
            }

            /**
             * Clears bit 0x10 and restores the default value.
             */
            public Builder clearEid() {
                bitField0_ = (bitField0_ & ~0x00000010);
                eid_ = getDefaultInstance().getEid();
                return this;
            }

            /**
             * Stores raw bytes for field 5 and sets its bit.
             */
            void setEid(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000010;
                eid_ = value;

            }

            /**
             * Bit 0x20 marks field 6 as set.
             */
            @Override
            public boolean hasEidDesc() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getEidDesc() {
                Object ref = eidDesc_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    eidDesc_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x20 and stores the String.
             */
            public Builder setEidDesc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                eidDesc_ = value;

                return this;
            }

            /**
             * Clears bit 0x20 and restores the default value.
             */
            public Builder clearEidDesc() {
                bitField0_ = (bitField0_ & ~0x00000020);
                eidDesc_ = getDefaultInstance().getEidDesc();
                return this;
            }

            /**
             * Stores raw bytes for field 6 and sets its bit.
             */
            void setEidDesc(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000020;
                eidDesc_ = value;

            }

            /**
             * Bit 0x40 marks field 7 as set.
             */
            @Override
            public boolean hasDur() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getDur() {
                Object ref = dur_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    dur_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x40 and stores the String.
             */
            public Builder setDur(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                dur_ = value;

                return this;
            }

            /**
             * Clears bit 0x40 and restores the default value.
             */
            public Builder clearDur() {
                bitField0_ = (bitField0_ & ~0x00000040);
                dur_ = getDefaultInstance().getDur();
                return this;
            }

            /**
             * Stores raw bytes for field 7 and sets its bit.
             */
            void setDur(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000040;
                dur_ = value;

            }

            /**
             * Bit 0x80 marks field 8 as set.
             */
            @Override
            public boolean hasNum() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getNum() {
                Object ref = num_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    num_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x80 and stores the String.
             */
            public Builder setNum(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                num_ = value;

                return this;
            }

            /**
             * Clears bit 0x80 and restores the default value.
             */
            public Builder clearNum() {
                bitField0_ = (bitField0_ & ~0x00000080);
                num_ = getDefaultInstance().getNum();
                return this;
            }

            /**
             * Stores raw bytes for field 8 and sets its bit.
             */
            void setNum(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000080;
                num_ = value;

            }

            /**
             * Bit 0x100 marks field 9 as set.
             */
            @Override
            public boolean hasAti() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getAti() {
                Object ref = ati_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    ati_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x100 and stores the String.
             */
            public Builder setAti(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                ati_ = value;

                return this;
            }

            /**
             * Clears bit 0x100 and restores the default value.
             */
            public Builder clearAti() {
                bitField0_ = (bitField0_ & ~0x00000100);
                ati_ = getDefaultInstance().getAti();
                return this;
            }

            /**
             * Stores raw bytes for field 9 and sets its bit.
             */
            void setAti(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000100;
                ati_ = value;

            }

            /**
             * Bit 0x200 marks field 10 as set.
             */
            @Override
            public boolean hasGam() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getGam() {
                Object ref = gam_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    gam_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x200 and stores the String.
             */
            public Builder setGam(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                gam_ = value;

                return this;
            }

            /**
             * Clears bit 0x200 and restores the default value.
             */
            public Builder clearGam() {
                bitField0_ = (bitField0_ & ~0x00000200);
                gam_ = getDefaultInstance().getGam();
                return this;
            }

            /**
             * Stores raw bytes for field 10 and sets its bit.
             */
            void setGam(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000200;
                gam_ = value;

            }

            /**
             * Bit 0x400 marks field 11 as set.
             */
            @Override
            public boolean hasGse() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getGse() {
                Object ref = gse_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    gse_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x400 and stores the String.
             */
            public Builder setGse(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                gse_ = value;

                return this;
            }

            /**
             * Clears bit 0x400 and restores the default value.
             */
            public Builder clearGse() {
                bitField0_ = (bitField0_ & ~0x00000400);
                gse_ = getDefaultInstance().getGse();
                return this;
            }

            /**
             * Stores raw bytes for field 11 and sets its bit.
             */
            void setGse(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000400;
                gse_ = value;

            }

            /**
             * Bit 0x800 marks field 12 as set.
             */
            @Override
            public boolean hasContent() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getContent() {
                Object ref = content_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    content_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x800 and stores the String.
             */
            public Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                content_ = value;

                return this;
            }

            /**
             * Clears bit 0x800 and restores the default value.
             */
            public Builder clearContent() {
                bitField0_ = (bitField0_ & ~0x00000800);
                content_ = getDefaultInstance().getContent();
                return this;
            }

            /**
             * Stores raw bytes for field 12 and sets its bit.
             */
            void setContent(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00000800;
                content_ = value;

            }

            /**
             * Bit 0x1000 marks field 13 as set.
             */
            @Override
            public boolean hasContentid() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * Replaces held bytes with their decoded String on the first call.
             */
            @Override
            public String getContentid() {
                Object ref = contentid_;
                if (!(ref instanceof String)) {
                    String s = ((com.yy.protobuf.ByteString) ref).toStringUtf8();
                    contentid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x1000 and stores the String.
             */
            public Builder setContentid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                contentid_ = value;

                return this;
            }

            /**
             * Clears bit 0x1000 and restores the default value.
             */
            public Builder clearContentid() {
                bitField0_ = (bitField0_ & ~0x00001000);
                contentid_ = getDefaultInstance().getContentid();
                return this;
            }

            /**
             * Stores raw bytes for field 13 and sets its bit.
             */
            void setContentid(com.yy.protobuf.ByteString value) {
                bitField0_ |= 0x00001000;
                contentid_ = value;

            }

            /**
             * Copy-on-write step. When bit 0x2000 is clear, it copies ext_ into a new ArrayList
             * and sets the bit.
             */
            private void ensureExtIsMutable() {
                if (!((bitField0_ & 0x00002000) == 0x00002000)) {
                    ext_ = new ArrayList<KeyValue>(ext_);
                    bitField0_ |= 0x00002000;
                }
            }

            /**
             * Returns a read-only wrapper over the current list object, not a snapshot.
             */
            @Override
            public List<KeyValue> getExtList() {
                return Collections.unmodifiableList(ext_);
            }

            /**
             * Counts the builder's current list.
             */
            @Override
            public int getExtCount() {
                return ext_.size();
            }

            /**
             * An index outside 0..count-1 throws IndexOutOfBoundsException.
             */
            @Override
            public KeyValue getExt(int index) {
                return ext_.get(index);
            }

            /**
             * Null throws before the list is copied; otherwise the entry at index is replaced.
             */
            public Builder setExt(
                    int index, KeyValue value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExtIsMutable();
                ext_.set(index, value);

                return this;
            }

            /**
             * Builds the sub-builder with build before storing it, so later edits to that
             * builder do not affect this list.
             */
            public Builder setExt(
                    int index, KeyValue.Builder builderForValue) {
                ensureExtIsMutable();
                ext_.set(index, builderForValue.build());

                return this;
            }

            /**
             * Appends one entry; null throws before the list is copied.
             */
            public Builder addExt(KeyValue value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExtIsMutable();
                ext_.add(value);

                return this;
            }

            /**
             * Inserts at index and shifts later entries right; an index equal to the count
             * appends.
             */
            public Builder addExt(
                    int index, KeyValue value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExtIsMutable();
                ext_.add(index, value);

                return this;
            }

            /**
             * Builds the nested builder and appends the result.
             */
            public Builder addExt(
                    KeyValue.Builder builderForValue) {
                ensureExtIsMutable();
                ext_.add(builderForValue.build());

                return this;
            }

            /**
             * Builds the nested builder and inserts the result at index.
             */
            public Builder addExt(
                    int index, KeyValue.Builder builderForValue) {
                ensureExtIsMutable();
                ext_.add(index, builderForValue.build());

                return this;
            }

            /**
             * Takes ownership of the list, then appends every element of values in iteration
             * order.
             */
            public Builder addAllExt(
                    Iterable<? extends KeyValue> values) {
                ensureExtIsMutable();
                GeneratedMessageLite.Builder.addAll(
                        values, ext_);

                return this;
            }

            /**
             * Replaces the list instead of emptying it and drops ownership, so a message sharing
             * the old list keeps its entries.
             */
            public Builder clearExt() {
                ext_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00002000);

                return this;
            }

            /**
             * Removes the entry at index and shifts later ones left.
             */
            public Builder removeExt(int index) {
                ensureExtIsMutable();
                ext_.remove(index);

                return this;
            }
        }
    }

    /**
     * Read view shared by KeyValue and its Builder: two optional strings with has-methods.
     */
    public interface KeyValueOrBuilder {
        String getKey();

        String getValue();

        boolean hasKey();

        boolean hasValue();
    }

    /**
     * A pair of two optional string fields: key is field 1 and value is field 2. It is the element
     * type of the ext lists in SessionData and Event.
     */
    public static final class KeyValue extends GeneratedMessageLite implements KeyValueOrBuilder {
        /**
         * Key records carry tag 10.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        /**
         * Value records carry tag 18.
         */
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;

        /**
         * Shared empty pair; the static block below sets both strings.
         */
        private static final KeyValue defaultInstance = new KeyValue(true);
        /**
         * Bit 1 marks key as present and bit 2 marks value as present.
         */
        private int bitField0_;
        /**
         * Holds a String, or the bytes read by the parser.
         */
        private Object key_;
        private Object value_;
        /**
         * -1 until isInitialized first runs.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 until getSerializedSize first stores a size; an empty pair caches 0.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Runs after defaultInstance is assigned and sets both strings.
            defaultInstance.initFields();
        }

        /**
         * Used by buildPartial, which sets both fields and the bits right after.
         */
        private KeyValue(Builder builder) {
            super(builder);
        }

        /**
         * Used only for defaultInstance; both fields stay null until initFields runs.
         */
        private KeyValue(boolean noInit) {
        }

        public static KeyValue getDefaultInstance() {
            return defaultInstance;
        }

        public KeyValue getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasKey() {
            // Bit 1 is the key's presence bit.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public String getKey() {
            Object obj = this.key_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.yy.protobuf.ByteString bytes = (com.yy.protobuf.ByteString) obj;
            String decoded = bytes.toStringUtf8();
            // The decoded String replaces the bytes only when Internal.isValidUtf8 accepts them. Otherwise the
            // bytes are kept, so getKeyBytes and writeTo still emit the exact bytes that were
            // received.
            if (Internal.isValidUtf8(bytes)) {
                this.key_ = decoded;
            }
            return decoded;
        }

        /**
         * Bytes form of the key for the serialization passes; a held String is encoded once and
         * stored back.
         */
        private com.yy.protobuf.ByteString getKeyBytes() {
            Object obj = this.key_;
            if (!(obj instanceof String)) {
                return (com.yy.protobuf.ByteString) obj;
            }
            com.yy.protobuf.ByteString bytes = com.yy.protobuf.ByteString.copyFromUtf8((String) obj);
            this.key_ = bytes;
            return bytes;
        }

        @Override
        public boolean hasValue() {
            // Bit 2 is the value's presence bit.
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Returns the empty String when the value is unset; the String is cached only for valid
         * UTF-8 bytes.
         */
        @Override
        public String getValue() {
            Object obj = this.value_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.yy.protobuf.ByteString bytes = (com.yy.protobuf.ByteString) obj;
            String decoded = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.value_ = decoded;
            }
            return decoded;
        }

        /**
         * Bytes form of the value; a held String is encoded once and stored back.
         */
        private com.yy.protobuf.ByteString getValueBytes() {
            Object obj = this.value_;
            if (!(obj instanceof String)) {
                return (com.yy.protobuf.ByteString) obj;
            }
            com.yy.protobuf.ByteString bytes = com.yy.protobuf.ByteString.copyFromUtf8((String) obj);
            this.value_ = bytes;
            return bytes;
        }

        /**
         * Only the default instance runs this.
         */
        private void initFields() {
            this.key_ = "";
            this.value_ = "";
        }

        /**
         * Stores 1 on the first call and returns true whenever the memo holds 1.
         */
        public final boolean isInitialized() {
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
            // Fills the memo and turns set Strings into bytes before writing.
            getSerializedSize();
            // Key first, then value, each only when its bit is set.
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeBytes(1, getKeyBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBytes(2, getValueBytes());
            }
        }

        @Override
        public int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: a one-byte key and a one-byte value give (1 + 1 + 1) + (1 + 1 + 1) = 6.
                size = 0 + CodedOutputStream.computeBytesSize(1, getKeyBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getValueBytes());
            }
            // The size is cached, since a built pair does not change.
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Uses a fresh builder, then buildParsed; a malformed encoding raises
         * InvalidProtocolBufferException.
         */
        public static KeyValue parseFrom(com.yy.protobuf.ByteString bytes) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(bytes).buildParsed();
        }

        public static KeyValue parseFrom(com.yy.protobuf.ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(bytes, registry).buildParsed();
        }

        /**
         * A zero-length array parses to a pair with neither bit set.
         */
        public static KeyValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static KeyValue parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, registry).buildParsed();
        }

        /**
         * Reads the stream to its end as one pair.
         */
        public static KeyValue parseFrom(InputStream inputStream) throws IOException {
            return newBuilder().mergeFrom(inputStream).buildParsed();
        }

        public static KeyValue parseFrom(InputStream inputStream, ExtensionRegistryLite registry) throws IOException {
            return newBuilder().mergeFrom(inputStream, registry).buildParsed();
        }

        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static KeyValue parseDelimitedFrom(InputStream inputStream) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(inputStream)) {
                return builder.buildParsed();
            }
            return null;
        }

        /**
         * Registry form of the delimited read; here too, null means end of stream.
         */
        public static KeyValue parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite registry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(inputStream, registry)) {
                return builder.buildParsed();
            }
            return null;
        }

        /**
         * Reads until the coded stream yields tag 0.
         */
        public static KeyValue parseFrom(com.yy.protobuf.CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static KeyValue parseFrom(com.yy.protobuf.CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            return newBuilder().mergeFrom(input, registry).buildParsed();
        }

        /**
         * Returns an empty builder with both strings empty and no bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Returns a builder seeded from keyValue by mergeFrom.
         */
        public static Builder newBuilder(KeyValue keyValue) {
            return newBuilder().mergeFrom(keyValue);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a builder pre-filled with this pair.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable side of KeyValue. Bits 1 and 2 mark the key and the value as set; there is no
         * list and so no ownership bit.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<KeyValue, Builder>
                implements KeyValueOrBuilder {
            /**
             * Holds only the two presence bits.
             */
            private int bitField0_;
            private Object key_;
            private Object value_;

            /**
             * Starts both strings as the empty String, matching the default instance.
             */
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
            public Builder clear() {
                // -2 is ~1 and -3 is ~2, so each AND clears one presence bit.
                super.clear();
                this.key_ = "";
                this.bitField0_ &= -2;
                this.value_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            @Override
            public Builder clone() {
                // Snapshot through buildPartial, then a merge into a fresh builder, which copies
                // set fields as Strings.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public KeyValue getDefaultInstanceForType() {
                return KeyValue.getDefaultInstance();
            }

            /**
             * Builds the pair and checks it; the check always passes for this type.
             */
            public KeyValue build() {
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
                // through a(), while build throws it unchanged.
                throw newUninitializedMessageException(buildPartial).asInvalidProtocolBufferException();
            }

            @Override
            public KeyValue buildPartial() {
                // Copies the builder's field references into the new pair.
                KeyValue keyValue = new KeyValue(this);
                int fromBits = this.bitField0_;
                // toBits starts at 1 and becomes 0 when the key bit is clear, which copies bit 1.
                // Example: fromBits 2 gives 0, then 2 after the value check.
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
                // Identity test; merging the shared empty pair changes nothing.
                if (keyValue == KeyValue.getDefaultInstance()) {
                    return this;
                }
                // Each set field of keyValue overwrites this builder's value through the String
                // setter.
                if (keyValue.hasKey()) {
                    setKey(keyValue.getKey());
                }
                if (keyValue.hasValue()) {
                    setValue(keyValue.getValue());
                }
                return this;
            }

            @Override
            public Builder mergeFrom(com.yy.protobuf.CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
                // This reads tags until input.readTag() returns 0, which marks the end of input. Tag 10
                // is field 1 with wire type 2 (1 << 3 | 2), and tag 18 is field 2 (2 << 3 | 2).
                // Any other tag goes to parseUnknownField, and a false result there ends the loop.
                // A repeated tag overwrites the earlier value, so the last one wins.
                while (true) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag != 10) {
                            if (tag != 18) {
                                if (!parseUnknownField(input, registry, tag)) {
                                    break;
                                }
                            } else {
                                this.bitField0_ |= 2;
                                this.value_ = input.readBytes();
                            }
                        } else {
                            this.bitField0_ |= 1;
                            this.key_ = input.readBytes();
                        }
                    } else {
                        return this;
                    }
                }
                // Reached only after parseUnknownField returns false.
                return this;
            }

            /**
             * Always true, because nothing is checked.
             */
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public boolean hasKey() {
                // Bit 1 marks the key as set in this builder.
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public String getKey() {
                // Always replaces held bytes with their decoded String, with no UTF-8 check.
                Object obj = this.key_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.ByteString) obj).toStringUtf8();
                this.key_ = decoded;
                return decoded;
            }

            /**
             * Sets bit 1 and stores the key; null throws with no change.
             */
            public Builder setKey(String value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.key_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Clears bit 1 and takes the default pair's key, the empty String.
             */
            public Builder clearKey() {
                this.bitField0_ &= -2;
                this.key_ = KeyValue.getDefaultInstance().getKey();
                return this;
            }

            /**
             * Stores raw key bytes as given and sets bit 1.
             */
            void setKey(com.yy.protobuf.ByteString bytes) {
                this.bitField0_ |= 1;
                this.key_ = bytes;
            }

            @Override
            public boolean hasValue() {
                // Bit 2 marks the value as set in this builder.
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getValue() {
                // Always replaces held bytes with their decoded String, with no UTF-8 check.
                Object obj = this.value_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String decoded = ((com.yy.protobuf.ByteString) obj).toStringUtf8();
                this.value_ = decoded;
                return decoded;
            }

            /**
             * Sets bit 2 and stores the value; null throws with no change.
             */
            public Builder setValue(String value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.value_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Clears bit 2 and takes the default pair's value.
             */
            public Builder clearValue() {
                this.bitField0_ &= -3;
                this.value_ = KeyValue.getDefaultInstance().getValue();
                return this;
            }

            /**
             * Stores raw value bytes as given and sets bit 2.
             */
            void setValue(com.yy.protobuf.ByteString bytes) {
                this.bitField0_ |= 2;
                this.value_ = bytes;
            }
        }
    }
}
