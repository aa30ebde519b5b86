package com.bratevik.sdk;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.event.ProtoEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The protocol SDK: one link to the access server shared by the login, session and service
 * modules. The server is named by the system properties bratevik.proto.host and
 * bratevik.proto.port (this machine by default) or by setServer. Requests made while the link is
 * down are kept and sent once it opens; if it cannot open they are dropped and their modules
 * report the failure.
 */
public class ProtoSdk implements ILink.Listener {
    public static final String KEY_HOST = "bratevik.proto.host";
    public static final String KEY_PORT = "bratevik.proto.port";
    static final int DEFAULT_PORT = 4700;
    static final int CONNECT_TIMEOUT_MS = 5000;

    private static ProtoSdk instance;

    private final LoginModule login = new LoginModule(this);
    private final SessionModule session = new SessionModule(this);
    private final SvcModule svc = new SvcModule(this);
    private final List<ProtoReq> pending = new ArrayList<>();
    /**
     * Daemon thread, so pending timeouts do not keep the process alive. It is a single thread, so
     * scheduled tasks run one at a time.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ProtoSdkTimer");
        t.setDaemon(true);
        return t;
    });
    /**
     * Read once, when the singleton is built; later property changes take effect only through
     * setServer.
     */
    private String host = System.getProperty(KEY_HOST, "localhost");
    /**
     * Integer.getInteger falls back to DEFAULT_PORT when the property is missing or is not a
     * number.
     */
    private int port = Integer.getInteger(KEY_PORT, DEFAULT_PORT);
    private long loginTimeoutMs = 15000;
    private long joinTimeoutMs = 10000;
    private ILink link;

    ProtoSdk() {
    }

    /**
     * Built lazily. It is synchronized so that racing callers share one instance and one link.
     */
    public static synchronized ProtoSdk instance() {
        if (instance == null) {
            instance = new ProtoSdk();
        }
        return instance;
    }

    public ILogin getLogin() {
        return login;
    }

    public ISession getSession() {
        return session;
    }

    public ISvc getSvc() {
        return svc;
    }

    /** Points the SDK at another access server; the current link is closed. */
    public void setServer(String host, int port) {
        ILink old;
        synchronized (this) {
            this.host = host;
            this.port = port;
            old = link;
            link = null;
        }
        // The listener is cleared before close, so the old link's closing does not reach onClosed
        // and drop the queued requests. The next request opens a link to the new server.
        if (old != null) {
            old.setListener(null);
            old.close();
        }
    }

    /** Closes the link; the next request opens it again. */
    public void close() {
        ILink old;
        synchronized (this) {
            old = link;
            link = null;
        }
        // Here close comes before the listener is cleared, so the old link can still report
        // onClosed. The queued requests are then dropped and reported to their modules.
        if (old != null) {
            old.close();
            old.setListener(null);
        }
    }

    /** Replaces the link, for example by one to a local server. */
    public void setLink(ILink newLink) {
        ILink old;
        synchronized (this) {
            old = link;
            link = newLink;
            // The new link is not opened here; the next send that finds it shut opens it.
            newLink.setListener(this);
        }
        // Setting the same link again keeps it open and listened to.
        if (old != null && old != newLink) {
            old.setListener(null);
            old.close();
        }
    }

    public synchronized void setTimeouts(long loginTimeoutMs, long joinTimeoutMs) {
        this.loginTimeoutMs = loginTimeoutMs;
        this.joinTimeoutMs = joinTimeoutMs;
    }

    synchronized long getLoginTimeoutMs() {
        return loginTimeoutMs;
    }

    synchronized long getJoinTimeoutMs() {
        return joinTimeoutMs;
    }

    /**
     * Creates the link on first need without opening it; send opens it when it queues a request.
     */
    private synchronized ILink link() {
        if (link == null) {
            link = new ProtoLink(host, port, CONNECT_TIMEOUT_MS);
            link.setListener(this);
        }
        return link;
    }

    boolean isLinkOpen() {
        return link().isOpen();
    }

    int send(ProtoReq req) {
        ILink l = link();
        // Marshalled before the open check; a queued request is marshalled again when onOpened
        // sends it.
        byte[] body = req.marshall();
        boolean queued;
        synchronized (this) {
            // The open check and the add share the lock with onOpened's drain. A request is either
            // sent now or kept for the next open.
            queued = !l.isOpen();
            if (queued) {
                pending.add(req);
            }
        }
        if (!queued) {
            // 0 means handed to the open link; -1 means the link refused it.
            return l.send(req.getUri(), body) ? 0 : -1;
        }
        // Opened outside the lock. A queued request also returns 0, so a later failure shows up
        // only through onLinkClosed.
        l.open();
        return 0;
    }

    ScheduledFuture<?> schedule(Runnable task, long delayMs) {
        return timer.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onOpened() {
        List<ProtoReq> out;
        synchronized (this) {
            // Copied and cleared under the lock; sending happens outside it, in the order the
            // requests were queued.
            out = new ArrayList<>(pending);
            pending.clear();
        }
        ILink l = link();
        for (ProtoReq req : out) {
            l.send(req.getUri(), req.marshall());
        }
        // Queued requests go out before any module hears that the link is open.
        svc.onLinkOpened();
        login.onLinkOpened();
        session.onLinkOpened();
    }

    @Override
    public void onClosed(int reason) {
        List<ProtoReq> dropped;
        synchronized (this) {
            dropped = new ArrayList<>(pending);
            pending.clear();
        }
        // Dropped requests are split by modType: 0 svc, 1 login, 2 session. A request of any other
        // type is dropped without report.
        svc.onLinkClosed(reason, of(dropped, 0));
        login.onLinkClosed(reason, of(dropped, 1));
        session.onLinkClosed(reason, of(dropped, 2));
    }

    /**
     * Keeps the order of reqs; an empty list still goes to the module.
     */
    private static List<ProtoReq> of(List<ProtoReq> reqs, int modType) {
        List<ProtoReq> out = new ArrayList<>();
        for (ProtoReq r : reqs) {
            if (r.modType() == modType) {
                out.add(r);
            }
        }
        return out;
    }

    @Override
    public void onFrame(int uri, int resCode, byte[] body) {
        ProtoEvent event;
        try {
            event = ProtoEvents.decode(uri, body);
        } catch (RuntimeException e) {
            // A frame that does not decode is dropped; the link stays up.
            return;
        }
        // Frames that ProtoEvents does not map to an event are ignored.
        if (event == null) {
            return;
        }
        switch (event.modType()) {
            case ProtoEvent.MOD_LOGIN:
                login.onEvent(event);
                break;
            case ProtoEvent.MOD_SESSION:
                session.onEvent(event);
                break;
            case ProtoEvent.MOD_SVC:
                svc.onEvent(event);
                break;
            default:
                // Status events from the server: the timeout goes to the session, the rest to login.
                if (event.eventType() == 4) {
                    session.onEvent(event);
                } else {
                    login.onEvent(event);
                }
                break;
        }
    }
}
