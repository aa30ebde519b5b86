package com.yy.iheima.testing;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;

/**
 * The host's part for Android's local sockets, which need the kernel's Unix sockets that
 * Robolectric doesn't give: a shadow of {@link LocalSocket} on a JDK Unix-domain socket channel to
 * the file that {@link ShadowLocalServerSocket} binds for the name.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    /**
     * Package-private so the server shadow can set it for accepted sockets. Null until connect or
     * accept.
     */
    SocketChannel channel;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        // Reaches the file the server shadow binds for the same name, and fails if none is bound.
        channel = SocketChannel.open(ShadowLocalServerSocket.address(endpoint.getName()));
    }

    @Implementation
    protected InputStream getInputStream() {
        // Closing either stream closes the shared channel.
        return Channels.newInputStream(channel);
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return Channels.newOutputStream(channel);
    }

    @Implementation
    protected void close() throws IOException {
        channel.close();
    }
}
