package com.yy.sdk.module.group;

/**
 * Runs a call retry with fixed arguments, for posting to a handler.
 */
class CallRetryTask implements Runnable {
    final GroupController controller;
    
    CallRetryTask(GroupController c) {
        controller = c;
    }
        
    @Override
    public void run() {
        controller.retryCall(0, 1, 0);
    }
}
