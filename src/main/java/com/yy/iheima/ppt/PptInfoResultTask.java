/*
 * Delivers a parsed PPT info result to the original ConvertCallback on PptHelper's handler. The
 * integer in pair.first is a status: 0 and 1 count as success and pass the url and page list on,
 * and any other value is reported as failure. A null pair becomes failure -1.
 */
package com.yy.iheima.ppt;

import android.util.Pair;

import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;

class PptInfoResultTask implements Runnable {
    final PptInfoResponseHandler handler;
    final Pair pair;
    final ArrayList pageUrls;

    PptInfoResultTask(PptInfoResponseHandler handler, Pair pair, ArrayList pageUrls) {
        this.handler = handler;
        this.pair = pair;
        this.pageUrls = pageUrls;
    }

    @Override
    public void run() {
        // Without a callback the result is dropped, and the log lines below are skipped too.
        if (this.handler.task.callback != null) {
            if (this.pair != null) {
                switch (((Integer) this.pair.first).intValue()) {
                    case 0:
                    case 1:
                        this.handler.task.callback.onConvertSuccess(((Integer) this.pair.first).intValue(), (String) this.pair.second, this.pageUrls);
                        break;
                    default:
                        this.handler.task.callback.onConvertFail(((Integer) this.pair.first).intValue());
                        break;
                }
                BaseLogger.info(PptHelper.TAG, "YYPPTMsg get ppt suc: pageCount=" + this.pair.first + ", pptUrl=" + ((String) this.pair.second) + ", pageUrls=" + this.pageUrls.size());
                return;
            }
            BaseLogger.error(PptHelper.TAG, "YYPPTMsg get ppt fail: null");
            this.handler.task.callback.onConvertFail(-1);
        }
    }
}
