/*
 * Passes each ServiceClient call, with its arguments and its return value unchanged, to one
 * wrapped ServiceClient. Every method is a one-line forward to delegate, so connection state,
 * sending, dispatch and listener registration all live in the wrapped client. Being abstract, it
 * serves as a base class: subclasses override only the calls they want to change and inherit the
 * rest as plain forwards.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.PendingCallback;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.conn.ServiceClient;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;

public abstract class DelegatingLinkd implements ServiceClient {
    /**
     * The wrapped client that every call goes to; final and set once in the constructor, and
     * protected so a subclass can still reach it when it overrides a forward.
     */
    protected final ServiceClient delegate;

    /**
     * Package-private, so only classes in this package can extend this base. A null delegate makes
     * every forwarded call throw NullPointerException.
     */
    DelegatingLinkd(ServiceClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getState() {
        return this.delegate.getState();
    }

    @Override
    public int getConnId() {
        return this.delegate.getConnId();
    }

    @Override
    public void connect(LoginCallback loginCallback) {
        this.delegate.connect(loginCallback);
    }

    @Override
    public boolean requestPending(PendingCallback pendingCallback) {
        return this.delegate.requestPending(pendingCallback);
    }

    @Override
    public void addConnStatListener(ConnStatListener connStatListener) {
        this.delegate.addConnStatListener(connStatListener);
    }

    @Override
    public void disconnect(boolean noReconnect) {
        this.delegate.disconnect(noReconnect);
    }

    @Override
    public void logout(LoginCallback loginCallback) {
        this.delegate.logout(loginCallback);
    }

    @Override
    public void addLoginCallback(LoginCallback loginCallback) {
        this.delegate.addLoginCallback(loginCallback);
    }

    @Override
    public boolean isConnecting() {
        return this.delegate.isConnecting();
    }

    @Override
    public boolean isConnected() {
        return this.delegate.isConnected();
    }

    @Override
    public boolean send(ByteBuffer byteBuffer) {
        // The boolean is whatever the wrapped client returns, so its meaning is the wrapped
        // client's.
        return this.delegate.send(byteBuffer);
    }

    @Override
    public void sendWithPriority(ByteBuffer byteBuffer, int priorCode) {
        this.delegate.sendWithPriority(byteBuffer, priorCode);
    }

    @Override
    public boolean dispatchReceived(ByteBuffer byteBuffer, int channel) {
        return this.delegate.dispatchReceived(byteBuffer, channel);
    }

    @Override
    public void sendWithChannel(ByteBuffer byteBuffer, int priorCode, int channel) {
        this.delegate.sendWithChannel(byteBuffer, priorCode, channel);
    }

    @Override
    public void registerHandler(int type, PacketListener listener) {
        this.delegate.registerHandler(type, listener);
    }

    @Override
    public void unregisterHandler(int type, PacketListener listener) {
        this.delegate.unregisterHandler(type, listener);
    }

    @Override
    public int nextSeq() {
        // Sequence numbers come from the wrapped client, so a wrapper and its delegate share one
        // sequence.
        return this.delegate.nextSeq();
    }

    @Override
    public void setReasonListener(ReasonListener reasonListener) {
        this.delegate.setReasonListener(reasonListener);
    }

    @Override
    public void setPacketCallback(PacketCallback callback) {
        this.delegate.setPacketCallback(callback);
    }

    @Override
    public void setPushRouter(PushRouter pushRouter) {
        this.delegate.setPushRouter(pushRouter);
    }

    @Override
    public void setMonitor(boolean monitor) {
        this.delegate.setMonitor(monitor);
    }

    @Override
    public void setWaitLinkdConn(boolean waitLinkdConn) {
        this.delegate.setWaitLinkdConn(waitLinkdConn);
    }

    @Override
    public boolean isForeground() {
        return this.delegate.isForeground();
    }
}
