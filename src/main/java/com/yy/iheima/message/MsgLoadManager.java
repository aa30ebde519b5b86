package com.yy.iheima.message;

/**
 * Loads the messages of one chat page by page (first page, older, newer, around a message) and
 * hands each page to its listener; it keeps the oldest and newest shown messages as anchors.
 */
public interface MsgLoadManager<T> {

    void setListener(OnMsgLoadedListener<T> listener);

    void reset();

    /** Sets the page size (at most 10) and returns the size used. */
    byte setPageSize2(byte pageSize);

    long getChatId();

    boolean loadFirstPage();

    boolean loadPrePage();

    boolean canLoadPrePage();

    /** Whether older messages may be asked from the server. */
    void setHasMore(boolean hasMore);

    boolean loadNextPage();

    boolean canLoadNextPage();

    boolean loadPage2(long msgId);

    OnMsgLoadedListener.MsgLoadStatus getLoadStatus();

    /**
     * Sets the anchor that the next older page is read back from.
     */
    void setFirstMsg(T msg);

    /**
     * Sets the anchor that the next newer page is read on from.
     */
    void setLastMsg(T msg);
}
