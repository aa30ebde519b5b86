/*
 * Moves work from the background handler to the bounded executor, submitting a new
 * CheckNeedSplitTask each time it runs.
 */
package com.yy.iheima.contacts.cache;

class SplitCheckPoster implements Runnable {

    final ContactSplitter splitter;

    SplitCheckPoster(ContactSplitter owner) {
        splitter = owner;
    }

    @Override
    public void run() {
        ContactExecutors.getInstance().getExecutor().execute(splitter.new CheckNeedSplitTask());
    }
}
