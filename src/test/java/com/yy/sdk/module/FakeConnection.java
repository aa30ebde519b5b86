package com.yy.sdk.module;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

/**
 * A link to the servers for the module tests: it keeps the listeners the managers register by
 * uri and the packets they send, hands out sequence numbers, and delivers answers (with their
 * header) to the listener of their uri.
 */
public final class FakeConnection implements InvocationHandler {
    public final Map<Integer, PacketListener> listeners = new HashMap<>();
    public final List<ByteBuffer> sent = new ArrayList<>();
    public final List<Integer> expectedUris = new ArrayList<>();
    /**
     * nextSeq increments before it returns, so the first number handed out is 101.
     */
    private int seq = 100;

    public Connection connection() {
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A default method of Connection runs its own body through the proxy, so its inner calls
        // come back to the branches below.
        if (method.isDefault()) {
            return InvocationHandler.invokeDefault(proxy, method, args);
        }
        String name = method.getName();
        if (name.equals("registerHandler")) {
            listeners.put((Integer) args[0], (PacketListener) args[1]);
            return null;
        }
        if (name.equals("unregisterHandler")) {
            // Removes only when the listener given is the one registered, so a late unregister
            // cannot drop a newer listener for the same uri.
            if (listeners.get(args[0]) == args[1]) {
                listeners.remove(args[0]);
            }
            return null;
        }
        if (name.equals("send")) {
            sent.add((ByteBuffer) args[0]);
            // A send without a uri argument records 0, which keeps expectedUris index-aligned with
            // sent.
            expectedUris.add(args.length >= 2 ? (Integer) args[1] : 0);
            // Send overloads that return boolean report success; the void ones get null.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }
        if (name.equals("nextSeq")) {
            return ++seq;
        }
        if (name.equals("isConnected")) {
            return Boolean.TRUE;
        }
        // Other boolean methods answer false and everything else null. A method returning any
        // other primitive would throw on the null.
        if (method.getReturnType() == boolean.class) {
            return Boolean.FALSE;
        }
        return null;
    }

    /** The uri of the last packet sent, read from its header. */
    public int lastUri() {
        // A duplicate always starts big-endian, so the order is set on the copy. The stored
        // buffer's position and order stay as they were.
        ByteBuffer b = sent.get(sent.size() - 1).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        return ProtoCodec.peekUri(b);
    }

    /** The body of the last packet sent, past its header. */
    public ByteBuffer lastBody() {
        ByteBuffer b = sent.get(sent.size() - 1).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Reads the header from the start, whatever position the sent buffer was left at.
        b.rewind();
        ProtoCodec.skipHeader(b);
        return b;
    }

    /** Delivers an answer to the listener of uri, as the link does (with its header). */
    public void answer(int uri, Marshallable body) {
        PacketListener l = listeners.get(uri);
        if (l == null) {
            // Fails loudly when no manager registered for the uri, instead of dropping the answer.
            throw new AssertionError("no listener for uri " + uri);
        }
        ByteBuffer b = ProtoCodec.protoToByteBuffer(uri, body);
        // Little-endian and rewound, because the listener reads the frame from its first byte.
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.rewind();
        l.onData(uri, b, true);
    }

    /** Delivers an answer whose body is written by the test (for receive-only messages). */
    public void answer(int uri, byte[] body) {
        answer(uri, new Raw(body));
    }

    /** A little-endian body builder. */
    public static final class Body {
        /**
         * A body longer than 4096 bytes overflows this buffer.
         */
        private final ByteBuffer buf = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);

        public Body i(int v) {
            buf.putInt(v);
            return this;
        }

        public Body l(long v) {
            buf.putLong(v);
            return this;
        }

        public Body s(short v) {
            buf.putShort(v);
            return this;
        }

        public Body b(int v) {
            buf.put((byte) v);
            return this;
        }

        public Body str(String v) {
            ProtoCodec.marshall(buf, v);
            return this;
        }

        public byte[] bytes() {
            // The position is the count of bytes written. Flipping a duplicate leaves the builder
            // usable for further writes.
            byte[] out = new byte[buf.position()];
            ByteBuffer d = buf.duplicate();
            d.flip();
            d.get(out);
            return out;
        }
    }

    private static final class Raw implements Marshallable {
        private final byte[] bytes;

        Raw(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int size() {
            return bytes.length;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.put(bytes);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) {
            // Raw is only ever written; nothing here decodes one.
            throw new UnsupportedOperationException();
        }
    }
}
