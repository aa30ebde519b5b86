package com.velroto.superyellowpage.biz.detail;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.recognition.RecognitionTagApi.RecognitionCallback;
import com.velroto.superyellowpage.req.BlackListReq;
import com.velroto.superyellowpage.req.RecognitionTagReq;

/**
 * Runs the recognition and blacklist requests on the short pool.
 */
public class RecognitionTagBizImpl implements RecognitionTagBiz {

    private final Context context;

    public RecognitionTagBizImpl(Context context) {
        this.context = context;
    }

    @Override
    public void recognize(CallLogItem call, RecognitionCallback callback, AsyncJobListener listener) {
        RecognitionTagReq request = new RecognitionTagReq(call, callback);
        // The context is set after construction and before execution, since this request's
        // constructor takes none.
        request.setContext(context);
        request.addListener(listener);
        ThreadManager.getInstance().getShortPool().execute(request);
    }

    @Override
    public void checkBlackList(String number, AsyncJobListener listener) {
        // The blacklist answer (99) reaches only the listener.
        BlackListReq request = new BlackListReq(context, number);
        request.addListener(listener);
        ThreadManager.getInstance().getShortPool().execute(request);
    }
}
