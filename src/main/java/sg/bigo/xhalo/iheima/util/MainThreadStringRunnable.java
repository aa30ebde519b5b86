/*
 * Carries one key and string value from MainThreadCallback.onTransmitString through the
 * main-thread handler, then passes them to onStringResult when run.
 */
package sg.bigo.xhalo.iheima.util;

class MainThreadStringRunnable implements Runnable {

    MainThreadStringRunnable(
            sg.bigo.xhalo.iheima.util.ChatEditingHelper.MainThreadCallback maincallback, int i, String s) {
        callback = maincallback;
        key = i;
        value = s;
    }

    @Override
    public void run() {
        callback.onStringResult(key, value);
    }

    final sg.bigo.xhalo.iheima.util.ChatEditingHelper.MainThreadCallback callback;
    final int key;
    final String value;
}
