/*
 * Posts the uid parameters to the signing endpoint from the worker thread. The synchronous client
 * blocks there and runs SignResponseHandler on that same thread.
 */
package com.yy.iheima.lanvovo;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

class SignRequestTask implements Runnable
{
    final LanvovoWebActivity activity;
    final SyncHttpClient client;
    final RequestParams params;

    SignRequestTask(LanvovoWebActivity activity, SyncHttpClient client, RequestParams params) {
        this.activity = activity;
        this.client = client;
        this.params = params;
    }

    @Override
    public void run() {
        client.post(activity,
                "https://activity.example/lanvovo/sign", params,
                new SignResponseHandler(this));
    }
}
