/*
 * Posted when a plain user-info fetch fails; the error code is dropped and only onFailed is
 * called.
 */
package sg.bigo.drarimex.iheima.outlets;

class PlainErrorTask implements Runnable {
    final PlainUserInfoCallback parent;

    PlainErrorTask(PlainUserInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onFailed();
        }
    }
}
