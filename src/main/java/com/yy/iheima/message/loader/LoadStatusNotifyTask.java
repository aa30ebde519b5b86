package com.yy.iheima.message.loader;

/**
 * Tells the loader's listener its direction and status, with both read when the task runs, not
 * when it is posted.
 */
class LoadStatusNotifyTask implements Runnable {
    final BaseMsgLoader loader;

    LoadStatusNotifyTask(BaseMsgLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The listener is checked here, when the task runs, because it may change after the task
        // is posted.
        if (this.loader.listener != null) {
            this.loader.listener.onLoadStatusChanged(this.loader.getDirection(), this.loader.status);
        }
    }
}
