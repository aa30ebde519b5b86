package com.velroto.superyellowpage.biz.detail;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.recognition.RecognitionTagApi.RecognitionCallback;

/**
 * Looks a call's number up in the background (listener: 20 found, 21 not), and asks the
 * device's blacklist whether the number is blocked (listener: 99).
 */
public interface RecognitionTagBiz {

    /**
     * Both the callback and the listener go to the request; the listener hears 20 or 21.
     */
    void recognize(CallLogItem call, RecognitionCallback callback, AsyncJobListener listener);

    void checkBlackList(String number, AsyncJobListener listener);
}
