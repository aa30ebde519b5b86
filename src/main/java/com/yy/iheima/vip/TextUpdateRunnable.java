/*
 * Sets the fragment's count view to the adapter's label followed by the text in parentheses; for
 * example, label Gift and text 3 give Gift(3).
 */
package com.yy.iheima.vip;

class TextUpdateRunnable implements Runnable {
    final String text;
    final LazyAdapter owner;

    TextUpdateRunnable(LazyAdapter owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // Skips the update when the fragment is no longer attached to an activity.
        if (this.owner.fragment.getActivity() != null) {
            this.owner.fragment.countView.setText(this.owner.label + "(" + this.text + ")");
        }
    }
}
