package sg.bigo.sdk.network.link;

import android.content.Context;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import sg.bigo.sdk.network.channel.Channel;
import sg.bigo.sdk.network.channel.ChannelListener;
import sg.bigo.sdk.network.channel.TcpChannel;
import sg.bigo.sdk.network.keyexchange.TcpExchangeKey;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * One candidate TCP connection to an LBS server. It tells the manager when it is up or failed;
 * once the manager attaches to it, its packets go to the manager.
 */
public class Link implements ChannelListener {
    private final Context context;
    private final LbsLinkManager manager;
    private Channel channel;
    private InetSocketAddress remote;
    private boolean viaProxy;
    private volatile boolean proxyError;
    private volatile LbsLinkManager attached;

    public Link(Context context, LbsLinkManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /** Starts connecting to addr, through proxy when one is given. */
    public boolean open(InetSocketAddress addr, ProxyInfo proxy) {
        // An unresolved address is refused before any channel exists, so send() stays false.
        if (addr == null || addr.getAddress() == null) {
            return false;
        }
        this.remote = addr;
        this.viaProxy = proxy != null;
        this.channel = Channel.createTcpChannel(addr, proxy, this, new TcpExchangeKey());
        this.channel.setNetType(DeviceInfoUtils.getNetworkType(context));
        return this.channel.connect();
    }

    /** From now on packets go to the manager. */
    public void attach(LbsLinkManager manager) {
        this.attached = manager;
    }

    public boolean send(ByteBuffer data) {
        // Returns false when open() never made a channel.
        return channel != null && channel.send(data);
    }

    /** Closes the link; current tells whether it was the manager's chosen link. */
    public void close(boolean current) {
        // Cleared first, so packets arriving while the channel closes no longer reach the manager.
        attached = null;
        if (channel != null) {
            channel.close();
        }
    }

    public InetSocketAddress getRemoteAddress() {
        return remote;
    }

    /** Whether the link went through the proxy and the proxy refused it. */
    public boolean isProxyError() {
        return proxyError;
    }

    @Override
    public void onConnected() {
        if (viaProxy) {
            // The proxy is marked usable before the manager hears of the connection.
            ProxyManager.getInstance().setConnected(true);
        }
        manager.onConnected(this);
    }

    @Override
    public void onError() {
        // Counts as a proxy error only when the proxied TCP channel never got established. A later
        // drop of a working link does not count.
        proxyError = viaProxy && channel instanceof TcpChannel && !((TcpChannel) channel).isEstablished();
        manager.onError(this, 11);
    }

    @Override
    public void onData(ByteBuffer packet) {
        // The volatile field is read once, so a close() between the check and the call cannot turn
        // it into null.
        LbsLinkManager target = attached;
        if (target != null) {
            target.onData(ProtoMarshaller.peekUri(packet), packet, true);
        }
    }

    @Override
    public String toString() {
        return "Link(" + remote + (viaProxy ? ", proxy" : "") + ")";
    }
}
