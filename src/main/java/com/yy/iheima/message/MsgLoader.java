/*
 * Contract for a message loader that runs as a Runnable, can be cancelled, reset and given a page
 * size, and reports each loaded list with a direction and status to an OnMsgLoadedListener.
 */
package com.yy.iheima.message;

import com.yy.iheima.datatypes.YYMessage;

import java.util.List;

public interface MsgLoader<T> extends Runnable {
    public boolean acceptMsg(YYMessage message);

    public boolean isCancelled();

    public void reset();

    public void setCancelled(boolean cancelled);

    public void setPageSize(byte pageSize);

    public void notifyLoaded(int direction, List<T> list, OnMsgLoadedListener.MsgLoadStatus status);

    public void setListener(OnMsgLoadedListener<T> listener);

    public void setLoading(boolean loading);
}
