package com.yy.iheima.lanvovo;

import com.loopj.android.http.p;
import com.loopj.android.http.t;

class SignRequestTask implements Runnable
{
    final LanvovoWebActivity activity;
    final t client;
    final p params;

    SignRequestTask(LanvovoWebActivity activity, t client, p params) {
        this.activity = activity;
        this.client = client;
        this.params = params;
    }

    /**
     * Posted to the worker handler so the request is started off the UI thread.
     */
    @Override
    public void run() {
        // The activity is passed as context and kept by the handler until the response arrives.
        client.y(activity,
                "https://activity.example/lanvovo/sign", params,
                new SignResponseHandler(this));
    }
}
