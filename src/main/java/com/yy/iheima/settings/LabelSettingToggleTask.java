/*
 * Toggles a label card between expanded and collapsed, but keeps an always-expanded card expanded.
 */
package com.yy.iheima.settings;

class LabelSettingToggleTask implements Runnable {
    final LabelSettingItemCardView view;

    LabelSettingToggleTask(LabelSettingItemCardView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isAlwaysExpanded()) {
            view.setExpanded(true);
            return;
        } else {
            // Otherwise the current state is flipped.
            view.setExpanded(!view.isExpanded());
        }
    }

}
