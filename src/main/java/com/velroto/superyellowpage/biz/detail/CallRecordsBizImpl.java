package com.velroto.superyellowpage.biz.detail;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.req.CallRecordsReq;

/**
 * Runs the call log query on the short pool.
 */
public class CallRecordsBizImpl implements CallRecordsBiz {

    /**
     * The context given at construction serves every query.
     */
    private final Context context;

    public CallRecordsBizImpl(Context context) {
        this.context = context;
    }

    @Override
    public void queryCallRecords(String number, AsyncJobListener listener) {
        // The number is passed on unchecked. The listener is added before execute so no result is
        // missed.
        CallRecordsReq request = new CallRecordsReq(context, number);
        request.addListener(listener);
        ThreadManager.getInstance().getShortPool().execute(request);
    }
}
