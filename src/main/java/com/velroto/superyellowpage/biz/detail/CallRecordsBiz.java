package com.velroto.superyellowpage.biz.detail;

import com.pelnerix.android.common.job.AsyncJobListener;

/**
 * The device's calls with a number, read in the background; the listener hears
 * CallRecordsReq.CALL_RECORDS_REQ_SUCCESS.
 */
public interface CallRecordsBiz {

    /**
     * The result arrives only through the listener, never as a return value.
     */
    void queryCallRecords(String number, AsyncJobListener listener);
}
