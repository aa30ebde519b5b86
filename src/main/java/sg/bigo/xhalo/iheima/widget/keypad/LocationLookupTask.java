/*
 * Runnable the panel posts after a delay; it looks up the region for the current formatted input
 * and shows it in the location view.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.view.View;

class LocationLookupTask implements Runnable {
    final T9PanelView panel;

    LocationLookupTask(T9PanelView t9panel) {
        panel = t9panel;
    }

    @Override
    public void run() {
        panel.numberLocationView.setText(panel.lookupRegion(panel.getCurrentInput()));
        panel.numberLocationView.setVisibility(View.VISIBLE);
    }
}
