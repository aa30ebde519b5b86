/*
 * Callback contract for a message loader's results. Loaded lists arrive with an int direction
 * through pre, next, plain and positioned (chat id plus item) callbacks, and begin/done status
 * changes are keyed by MsgLoadDirection.
 */
package com.yy.iheima.message;

import java.util.List;

public interface OnMsgLoadedListener<T> {
    
    static enum MsgLoadDirection {
        MSG_DIR_FIRST_PAGE,
        MSG_DIR_PRE_PAGE,
        MSG_DIR_NEXT_PAGE,
        MSG_DIR_SPEC_PAGE,
        MSG_DIR_ALL_LATER,
        MsgLoadDirection
    }
    
    static enum MsgLoadStatus {
        MSG_LOAD_STATUS_BEGIN,
        MSG_LOAD_STATUS_DONE
    }
    
    void onPreLoaded(int direction, List<T> list);
    
    void onNextLoaded(int direction, List<T> list);
    
    void onLoaded(int direction, List<T> list);
    
    void onLoadedAt(int direction, List<T> list, long chatId, T t);
    
    void onLoadStatusChanged(MsgLoadDirection dir, MsgLoadStatus status);
}
