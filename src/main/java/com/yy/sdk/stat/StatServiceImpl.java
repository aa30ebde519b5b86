package com.yy.sdk.stat;

import android.content.Context;

import com.yy.sdk.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

/**
 * The app's statistics in the service: each report is kept as a request (type, event, value and
 * code, with its text) and the kept ones go to the report router on flush, or once 20 are waiting.
 */
public class StatServiceImpl extends StatService.Stub {

    static final int BATCH = 20;

    private final Context context;
    private final AppConfig config;
    private final PushRouter router;
    private final List<SvcRequest> pending = new ArrayList<SvcRequest>();

    public StatServiceImpl(Context context, AppConfig config, PushRouter router) {
        this.context = context;
        this.config = config;
        this.router = router;
    }

    @Override
    public void report(int type, int event, int value, int code, String info) {
        SvcRequest request = new SvcRequest(type, event, value, code);
        // & 0xFFFFFFFFL prints the int uid unsigned: -1 becomes 4294967295.
        request.put("uid", String.valueOf(config.getUid() & 0xFFFFFFFFL));
        request.put("ver", String.valueOf(AppConfig.getAppVersion(context)));
        // With null text, the request has no info key at all.
        if (info != null) {
            request.put("info", info);
        }
        boolean full;
        synchronized (pending) {
            pending.add(request);
            // The size is checked in the same block as the add, so the count reflects this
            // request.
            full = pending.size() >= BATCH;
        }
        if (full) {
            // flush runs outside the lock; it sends whatever is waiting by then, which may be more
            // than BATCH.
            flush();
        }
    }

    @Override
    public void flush() {
        List<SvcRequest> batch;
        synchronized (pending) {
            // The copy and the clear happen under one lock, so a report arriving meanwhile goes
            // into the next batch, not lost.
            batch = new ArrayList<SvcRequest>(pending);
            pending.clear();
        }
        for (SvcRequest r : batch) {
            // The router is called without holding pending, so reports can keep arriving during
            // the send.
            router.report(r);
        }
    }

    int pendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }
}
