/*
 * Runnable whose only effect is to set the given fragment's needHandleCameraChange flag to true.
 */
package sg.bigo.xhalo.iheima.amap;

class FlagResetTask implements Runnable {
    final SelectLocationFragment fragment;

    FlagResetTask(SelectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.needHandleCameraChange = true;
    }
}
