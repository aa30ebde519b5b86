package com.yy.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.log.LiveChannelLog;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs http requests on a small pool of worker threads and hands each answer or error to the
 * request's listeners on the main thread. When the server cannot be reached, a cacheable GET is
 * answered from the cache if it has the url, else it fails with status 0.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    /**
     * Requests run on four daemon threads, named yy-http-1 to yy-http-4, which never keep the
     * process alive.
     */
    private static final int THREADS = 4;
    private static volatile RequestManager instance;

    private final HttpCache cache = new HttpCache();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private RequestOptions options = new DefaultRequestOptions();

    private RequestManager() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "yy-http-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static RequestManager instance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public HttpCache getCache() {
        return cache;
    }

    /** The loader and timeout the following requests use. */
    public void setOptions(RequestOptions options) {
        // A null value restores the default options. Requests read options when they run, not when
        // they are submitted.
        this.options = options == null ? new DefaultRequestOptions() : options;
    }

    /** A GET of url with params as its query (or a POST of them as a form when post). */
    public void submitRequest(String url, RequestParam params, ResponseListener<String> listener,
                              ResponseErrorListener errorListener) {
        submit(new StringRequest(cache, url, params, false, listener, errorListener));
    }

    /** A POST of params as a form to url. */
    public void submitPost(String url, RequestParam params, ResponseListener<String> listener,
                           ResponseErrorListener errorListener) {
        // A null params becomes an empty form, so a POST always has params to send.
        submit(new StringRequest(cache, url, params == null ? new DefaultRequestParam() : params, true,
                listener, errorListener));
    }

    /** A GET of url with params as its query; its answer is cached. */
    public void submitStringQuery(String url, RequestParam params, ResponseListener<String> listener,
                                  ResponseErrorListener errorListener) {
        StringRequest request = new StringRequest(cache, url, params, false, listener, errorListener);
        // Only cached requests store their answers and can be answered from the cache.
        request.setShouldCache(true);
        submit(request);
    }

    public <T> void submit(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private <T> void perform(final Request<T> request) {
        // Cancellation is checked only here, before loading.
        if (request.isCanceled()) {
            return;
        }
        String fullUrl = request.getFullUrl();
        byte[] body;
        try {
            // Only POST sends params as a body. A GET carries them in fullUrl, which is also the
            // cache key.
            body = options.getLoader().load(fullUrl, request.isPost() ? request.getParams() : null,
                    options.getTimeout());
            if (request.shouldCache()) {
                request.getCache().put(fullUrl, body);
            }
        } catch (RequestError e) {
            LiveChannelLog.info(TAG, "request failed: " + request + " " + e);
            postError(request, e);
            return;
        } catch (IOException | RuntimeException e) {
            // Only a failure to reach the server, or a local failure, falls back to the cache, and
            // only for cacheable requests.
            byte[] cached = request.shouldCache() ? request.getCache().get(fullUrl) : null;
            if (cached == null) {
                LiveChannelLog.info(TAG, "no answer: " + request + " " + e);
                postError(request, new RequestError(0, "no answer from " + request.getUrl() + ": " + e, e));
                return;
            }
            LiveChannelLog.info(TAG, "no answer, cached copy used: " + request);
            body = cached;
        }
        final T response;
        try {
            response = request.parse(body);
        } catch (Exception e) {
            // A parse failure is reported as status 200, even when the body came from the cache.
            postError(request, new RequestError(200, "bad answer from " + request.getUrl() + ": " + e, e));
            return;
        }
        // Answers are delivered on the main thread, in the order the workers post them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.deliverResponse(response);
            }
        });
    }

    private void postError(final Request<?> request, final RequestError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(error);
            }
        });
    }
}
