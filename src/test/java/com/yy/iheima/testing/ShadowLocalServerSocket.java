package com.yy.iheima.testing;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The host's part for Android's local server sockets, which need the kernel's Unix sockets that
 * Robolectric doesn't give: a shadow of {@link LocalServerSocket} listening on a JDK Unix-domain
 * socket channel, its name a file in a folder unique to the run.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    /**
     * One folder per JVM run, so socket names from different runs never meet.
     */
    private static final Path FOLDER;
    private ServerSocketChannel channel;
    private Path path;

    static {
        try {
            FOLDER = Files.createTempDirectory("localsockets");
            // deleteOnExit removes in reverse order of registration, so the socket files go first
            // and the folder is empty when its turn comes.
            FOLDER.toFile().deleteOnExit();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file that a local socket's name stands for in this run. */
    static UnixDomainSocketAddress address(String name) {
        // The whole path must fit the Unix-domain socket path limit, so a very long name fails to
        // bind.
        return UnixDomainSocketAddress.of(FOLDER.resolve(name));
    }

    @Implementation
    protected void __constructor__(String name) throws IOException {
        UnixDomainSocketAddress address = address(name);
        path = address.getPath();
        channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        // Bind fails if the file already exists, so one name can be bound again only after close.
        channel.bind(address);
        path.toFile().deleteOnExit();
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        LocalSocket socket = new LocalSocket();
        ((ShadowLocalSocket) Shadow.extract(socket)).channel = channel.accept();
        return socket;
    }

    @Implementation
    protected void close() throws IOException {
        channel.close();
        // Deleting the file frees the name for the next bind.
        Files.deleteIfExists(path);
    }
}
