package com.yy.mobile.ui.sharpgirls;

import com.yy.mobile.ui.utils.js.bridge.ApiChannel;

/**
 * A screen the page opened returned its result: the page is told, on the main thread, with the
 * request code.
 */
class ActivityResultTask implements Runnable {
    private final WebViewFragment fragment;
    private final int requestCode;

    ActivityResultTask(WebViewFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // Posted to the fragment's handler, so the page is reached on the main thread wherever
        // this runs. The channel is read at that moment, and a null channel drops the event. The
        // payload looks like {"requestCode":5}.
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ApiChannel channel = fragment.getApiChanel();
                if (channel != null) {
                    channel.invokeWebEvent("onActivityResult", "{\"requestCode\":" + requestCode + "}");
                }
            }
        });
    }
}
