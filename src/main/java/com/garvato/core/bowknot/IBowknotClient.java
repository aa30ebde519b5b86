package com.garvato.core.bowknot;

import com.garvato.core.ICoreClient;

/**
 * Answers of the bowknot core.
 */
public interface IBowknotClient extends ICoreClient {
    /** num sent to girlId; sum is the girl's total now. */
    void onSendBowknotSuccess(int num, int sum, long girlId, String message);

    /**
     * FAILED also stands for a send request that failed to go at all.
     */
    void onSendBowknotFail(BowknotProtocol.BowknotSendResult result, String message);

    /**
     * The user's own count, after an init or a successful send.
     */
    void onUpdateUserBowknotNum(int num);

    /** The earning timer: its status, seconds elapsed and the interval. */
    void onUpdateUserBowknotTimer(int status, int elapsedSecs, int intervalSecs);
}
