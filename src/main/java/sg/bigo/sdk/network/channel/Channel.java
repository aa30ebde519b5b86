package sg.bigo.sdk.network.channel;

import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.network.encrypt.ExchangeKey;
import sg.bigo.sdk.network.proxy.ProxyInfo;

/**
 * A connection to one server address, TCP or UDP, that exchanges its key, then carries whole
 * packets: each starts with the 10-byte little-endian header whose first int is the packet
 * length. The work runs on a thread of the channel's own; results go to the listener.
 */
public abstract class Channel {
    protected final InetSocketAddress address;
    protected final ProxyInfo proxy;
    protected final ChannelListener listener;
    protected final ExchangeKey exchangeKey;
    /**
     * Set by close() in the subclasses; their read loops then stop, and a failure after it is not
     * reported to the listener.
     */
    protected volatile boolean closed;
    private String netType;
    private long connectStart;
    /**
     * connectCost stays 0 until markConnected() runs.
     */
    private long connectCost;

    protected Channel(InetSocketAddress address, ProxyInfo proxy, ChannelListener listener, ExchangeKey exchangeKey) {
        this.address = address;
        this.proxy = proxy;
        this.listener = listener;
        this.exchangeKey = exchangeKey;
    }

    public static Channel createTcpChannel(InetSocketAddress address, ProxyInfo proxy, ChannelListener listener,
            ExchangeKey exchangeKey) {
        return new TcpChannel(address, proxy, listener, exchangeKey);
    }

    /** A UDP channel; a proxy does not apply to UDP and is ignored. */
    public static Channel createUdpChannel(InetSocketAddress address, ProxyInfo proxy, ChannelListener listener,
            ExchangeKey exchangeKey) {
        // The proxy is dropped here, so UdpChannel always gets null.
        return new UdpChannel(address, listener, exchangeKey);
    }

    /** Starts connecting; false when the channel can't even start. */
    public abstract boolean connect();

    /** Encrypts and sends a packet; false when the channel is not up. */
    public abstract boolean send(ByteBuffer packet);

    public abstract void close();

    /** The network type (as DeviceInfoUtils.getNetworkType gives it) the channel was opened on. */
    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetType() {
        return netType;
    }

    /** Milliseconds from connect() to the channel being up, 0 before. */
    public long getConnectCost() {
        return connectCost;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    /**
     * elapsedRealtime, not wall time, so clock changes don't skew the cost.
     */
    protected void markConnectStart() {
        connectStart = SystemClock.elapsedRealtime();
    }

    protected void markConnected() {
        // Must follow markConnectStart(); with connectStart still 0, the cost would be the whole
        // uptime.
        connectCost = SystemClock.elapsedRealtime() - connectStart;
    }

    /** The packet length written in a header that starts at index 0. */
    protected static int packetLength(ByteBuffer header) {
        // Sets the buffer to little-endian as a side effect, and reads at absolute index 0
        // whatever the position.
        return header.order(ByteOrder.LITTLE_ENDIAN).getInt(0);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + address + ")";
    }
}
