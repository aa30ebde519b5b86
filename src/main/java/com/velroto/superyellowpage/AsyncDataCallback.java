package com.velroto.superyellowpage;

/**
 * Told, on the worker thread, of the outcome of a request the library runs in the background.
 */
public interface AsyncDataCallback<T> {

    /**
     * Runs on the worker thread, so views must be touched only after posting to the main thread.
     */
    void requestSuccess(T data);

    void requestFailed(Exception e);
}
