/*
 * Posted when a plain user-info reply has null arrays; the caller gets onFailed.
 */
package sg.bigo.drarimex.iheima.outlets;

class PlainEmptyTask implements Runnable {
    final PlainUserInfoCallback parent;

    PlainEmptyTask(PlainUserInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onFailed();
        }
    }
}
