package com.pelnerix.android.common.job;

/**
 * Event ids passed to AsyncJobListener.update; values must stay distinct from each other.
 */
public interface Event {
    /** Maximum number of retries reached **/
    public static final int EVENT_RETRIED_MAX_ERROR = 9000;
    /** Request success **/
    int EVENT_REQUEST_SERVER_SUCCESS = 9010;
    /** Request failed **/
    int EVENT_REQUEST_SERVER_FAILED =9011;
    /** Network not available **/
    int EVENT_NETWORK_NOT_AVAILABLE = 9012;

}
