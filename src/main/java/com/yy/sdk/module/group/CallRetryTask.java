package com.yy.sdk.module.group;

/**
 * Retries joining the random room, for posting to a handler.
 */
class CallRetryTask implements Runnable {
    final GroupController controller;
    
    CallRetryTask(GroupController c) {
        controller = c;
    }
        
    @Override
    public void run() {
        controller.retryJoinRandomRoom();
    }
}
