package com.yy.mobile.ui.utils;

/**
 * A screen that hosts one account process (one password change): tells whether a process id
 * reported by the account core is the one it runs.
 */
public interface AccountProcessOwner {

    /**
     * True only when process is the id of the account process this screen runs.
     */
    boolean isSameOne(String process);
}
