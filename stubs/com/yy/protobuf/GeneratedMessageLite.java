// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: GeneratedMessageLite.
package com.yy.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Base of the generated lite messages: encoding to bytes and Java serialization through the
 * encoded form. Its nested Builder is the base of their builders.
 */
public abstract class GeneratedMessageLite implements MessageLite, Serializable {
    private static final long serialVersionUID = 1L;

    protected GeneratedMessageLite() {
    }

    protected GeneratedMessageLite(Builder builder) {
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /** Java serialization writes the message's class name and its encoded bytes. */
    protected Object writeReplace() throws ObjectStreamException {
        return new SerializedForm(this);
    }

    /**
     * The serialized stand-in of a message; reading it back parses the bytes with a builder of
     * the named message class.
     */
    static final class SerializedForm implements Serializable {
        private static final long serialVersionUID = 0L;

        private final String messageClassName;
        private final byte[] asBytes;

        SerializedForm(MessageLite message) {
            this.messageClassName = message.getClass().getName();
            this.asBytes = message.toByteArray();
        }

        protected Object readResolve() throws ObjectStreamException {
            try {
                Class<?> messageClass = Class.forName(messageClassName, true, SerializedForm.class.getClassLoader());
                Method getDefaultInstance = messageClass.getMethod("getDefaultInstance");
                MessageLite defaultInstance = (MessageLite) getDefaultInstance.invoke(null);
                return defaultInstance.newBuilderForType().mergeFrom(asBytes).buildPartial();
            } catch (InvalidProtocolBufferException e) {
                throw (InvalidObjectException) new InvalidObjectException("Unable to understand proto buffer").initCause(e);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw (InvalidObjectException) new InvalidObjectException("Unable to find " + messageClassName).initCause(e);
            }
        }
    }

    /**
     * Base of the generated builders: merging from bytes, arrays and streams.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<MessageType extends GeneratedMessageLite, BuilderType extends Builder<MessageType, BuilderType>>
            implements MessageLite.Builder {

        protected Builder() {
        }

        /** Resets the fields; subclasses clear their own and call this. */
        @Override
        public BuilderType clear() {
            return (BuilderType) this;
        }

        @Override
        public abstract BuilderType clone();

        @Override
        public abstract MessageType getDefaultInstanceForType();

        @Override
        public abstract MessageType buildPartial();

        public abstract BuilderType mergeFrom(MessageType other);

        @Override
        public abstract BuilderType mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;

        public BuilderType mergeFrom(CodedInputStream input) throws IOException {
            return mergeFrom(input, ExtensionRegistryLite.getEmptyRegistry());
        }

        public BuilderType mergeFrom(ByteString data) throws InvalidProtocolBufferException {
            return mergeFrom(data.bytes(), ExtensionRegistryLite.getEmptyRegistry());
        }

        public BuilderType mergeFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return mergeFrom(data.bytes(), extensionRegistry);
        }

        @Override
        public BuilderType mergeFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(data, ExtensionRegistryLite.getEmptyRegistry());
        }

        public BuilderType mergeFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            try {
                CodedInputStream input = CodedInputStream.newInstance(data);
                mergeFrom(input, extensionRegistry);
                input.checkLastTagWas(0);
                return (BuilderType) this;
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
            }
        }

        public BuilderType mergeFrom(InputStream input) throws IOException {
            return mergeFrom(readAll(input), ExtensionRegistryLite.getEmptyRegistry());
        }

        public BuilderType mergeFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFrom(readAll(input), extensionRegistry);
        }

        /**
         * Reads a varint length and then that many bytes as one message. Returns false when the
         * stream ends before the length.
         */
        public boolean mergeDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int first = input.read();
            if (first == -1) {
                return false;
            }
            int size = readRawVarint32(first, input);
            byte[] data = new byte[size];
            int read = 0;
            while (read < size) {
                int n = input.read(data, read, size - read);
                if (n == -1) {
                    throw InvalidProtocolBufferException.truncatedMessage();
                }
                read += n;
            }
            mergeFrom(data, extensionRegistry);
            return true;
        }

        public boolean mergeDelimitedFrom(InputStream input) throws IOException {
            return mergeDelimitedFrom(input, ExtensionRegistryLite.getEmptyRegistry());
        }

        /** Skips a field this message does not know; false means an end-group tag. */
        protected boolean parseUnknownField(CodedInputStream input, ExtensionRegistryLite extensionRegistry, int tag) throws IOException {
            return input.skipField(tag);
        }

        protected static UninitializedMessageException newUninitializedMessageException(MessageLite message) {
            return new UninitializedMessageException(message);
        }

        /** Adds every value to the list, refusing null elements. */
        protected static <T> void addAll(Iterable<T> values, Collection<? super T> list) {
            for (T value : values) {
                if (value == null) {
                    throw new NullPointerException();
                }
            }
            if (values instanceof Collection) {
                list.addAll((Collection<T>) values);
            } else {
                for (T value : values) {
                    list.add(value);
                }
            }
        }

        private static byte[] readAll(InputStream input) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        private static int readRawVarint32(int firstByte, InputStream input) throws IOException {
            if ((firstByte & 0x80) == 0) {
                return firstByte;
            }
            int result = firstByte & 0x7f;
            int offset = 7;
            for (; offset < 32; offset += 7) {
                int b = input.read();
                if (b == -1) {
                    throw InvalidProtocolBufferException.truncatedMessage();
                }
                result |= (b & 0x7f) << offset;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            for (; offset < 64; offset += 7) {
                int b = input.read();
                if (b == -1) {
                    throw InvalidProtocolBufferException.truncatedMessage();
                }
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw InvalidProtocolBufferException.malformedVarint();
        }
    }
}
