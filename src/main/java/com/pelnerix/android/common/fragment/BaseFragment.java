/*
 * Base fragment that fetches the shared ThreadManager in onCreate, builds its view through three
 * subclass hooks called in a fixed order, and relays async job callbacks to the thread that
 * created it. Background work reports through update, which posts onEventMainThread to mHandler;
 * messages sent to mHandler reach onMessageMainThread.
 */
package com.pelnerix.android.common.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.pelnerix.android.common.utils.Logger;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment implements AsyncJobListener {

    /**
     * Null until onCreate runs.
     */
    protected ThreadManager mThreadManager;

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            onMessageMainThread(msg);
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mThreadManager = ThreadManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // findViewById receives the view from initView, and processLogic runs last so that view
        // lookups are already done.
        View contentView = initView(inflater, container);
        findViewById(contentView);
        processLogic(savedInstanceState);
        return contentView;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);


    protected abstract void findViewById(View contentView);


    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * AsyncJob callback; dispatches the event to the main thread.
     */
    @Override
    public void update(final int id, final AsyncJob job) {
        // May be called off the main thread; posting defers the subclass callback to the handler's
        // thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Logger.i("BaseFragment", "dispatch event id=" + id);
                onEventMainThread(id, job);
            }
        });
    }

    protected abstract void onEventMainThread(int id, AsyncJob job);

    /**
     * No-op by default; override to handle messages sent to mHandler.
     */
    protected void onMessageMainThread(Message msg) {

    }
}
