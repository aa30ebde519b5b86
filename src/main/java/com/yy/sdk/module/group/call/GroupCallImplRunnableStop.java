/*
 * Wraps a GroupCallImpl so that running this task calls onUIAliveTimeout on that call.
 */
package com.yy.sdk.module.group.call;

class GroupCallImplRunnableStop implements Runnable {
    final GroupCallImpl callImpl;

    GroupCallImplRunnableStop(GroupCallImpl callImpl) {
        this.callImpl = callImpl;
    }

    @Override
    public void run() {
        this.callImpl.onUIAliveTimeout();
    }
}
