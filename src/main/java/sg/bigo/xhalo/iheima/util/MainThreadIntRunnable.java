/*
 * Carries one int key and value from MainThreadCallback.onTransmitInt through the main-thread
 * handler, then passes them to onIntResult when run.
 */
package sg.bigo.xhalo.iheima.util;

class MainThreadIntRunnable implements Runnable {

    MainThreadIntRunnable(
            sg.bigo.xhalo.iheima.util.ChatEditingHelper.MainThreadCallback maincallback, int i, int j) {
        callback = maincallback;
        first = i;
        second = j;
    }

    @Override
    public void run() {
        callback.onIntResult(first, second);
    }

    final sg.bigo.xhalo.iheima.util.ChatEditingHelper.MainThreadCallback callback;
    final int first;
    final int second;
}
