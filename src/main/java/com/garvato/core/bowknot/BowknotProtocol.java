package com.garvato.core.bowknot;

/**
 * Results of sending bowknots.
 */
public class BowknotProtocol {
    /** Why a bowknot did not go. */
    public enum BowknotSendResult {
        SUCCESS,
        NOT_ENOUGH,
        NOT_IN_ACTIVITY,
        TOO_FREQUENT,
        FAILED;

        /** The result of a server code; codes not listed are FAILED. */
        public static BowknotSendResult of(int code) {
            // onReceive treats result 0 itself, so only failures reach this mapping there.
            switch (code) {
                case 0: return SUCCESS;
                case 1: return NOT_ENOUGH;
                case 2: return NOT_IN_ACTIVITY;
                case 3: return TOO_FREQUENT;
                default: return FAILED;
            }
        }
    }
}
