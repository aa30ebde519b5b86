package sg.bigo.drarimex.sdk.module;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.svcapi.proto.PacketListener;

/**
 * A link to the servers for the module tests: it keeps the listeners the modules register by uri
 * and the packets they send, hands out sequence numbers, and delivers answers to the listeners.
 * It stands for any of the link interfaces (Connection, ServiceClient, PushService...).
 */
public final class FakeLink implements InvocationHandler {
    /**
     * A later registration for a uri replaces the earlier listener.
     */
    public final Map<Integer, PacketListener> listeners = new HashMap<Integer, PacketListener>();
    public final List<ByteBuffer> sent = new ArrayList<ByteBuffer>();
    public final List<Integer> expectedUris = new ArrayList<Integer>();
    /**
     * The first number handed out is 101.
     */
    private int seq = 100;

    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> type) {
        // One handler serves any interface, so several proxies share one listener map and one sent
        // list.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?>[] p = method.getParameterTypes();
        // A method taking (int, PacketListener) registers, unless its name starts with "unreg";
        // those calls are not taken as registrations.
        if (p.length == 2 && p[0] == int.class && p[1] == PacketListener.class && !method.getName().startsWith("unreg")) {
            listeners.put((Integer) args[0], (PacketListener) args[1]);
            return null;
        }
        // Any method whose first parameter is a ByteBuffer counts as a send. The uri is kept when
        // an int follows, otherwise 0. Senders that return a boolean always get true.
        if (p.length >= 1 && p[0] == ByteBuffer.class) {
            sent.add((ByteBuffer) args[0]);
            expectedUris.add(p.length >= 2 && p[1] == int.class ? (Integer) args[1] : 0);
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }
        Class<?> r = method.getReturnType();
        // Each int-returning call gets the next sequence number: 101, 102 and so on.
        if (r == int.class) {
            return ++seq;
        }
        if (r == boolean.class) {
            // Methods named "is..." answer true, so the link always looks up; other boolean calls
            // answer false.
            return method.getName().startsWith("is") ? Boolean.TRUE : Boolean.FALSE;
        }
        if (r == long.class) {
            return 0L;
        }
        return null;
    }

    /** The uri of the last packet sent, read from its header. */
    public int lastUri() {
        // duplicate() so peeking leaves the stored buffer's position as it is.
        ByteBuffer b = sent.get(sent.size() - 1).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        return ProtoUtil.peekUri(b);
    }

    /** The body of the last packet sent, past its header. */
    public ByteBuffer lastBody() {
        ByteBuffer b = sent.get(sent.size() - 1).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Rewound so the header is skipped from the start, whatever position the sender left.
        b.rewind();
        ProtoUtil.skipHeader(b);
        return b;
    }

    /** Delivers an answer to the listener registered for uri, as the link does (with its header). */
    public void answer(int uri, Marshallable body) {
        PacketListener l = listeners.get(uri);
        // An answer with no registered listener fails the test instead of being dropped.
        if (l == null) {
            throw new AssertionError("no listener for uri " + uri);
        }
        ByteBuffer b = ProtoUtil.protoToByteBuffer(uri, body);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.rewind();
        l.onData(uri, b, true);
    }
}
