package com.yy.iheima.vip;

/**
 * The count line of a VIP guide: its label, with the count filled in once it is known.
 */
class LazyAdapter {
    final VipFunGuideBaseFragment fragment;
    final String label;

    LazyAdapter(VipFunGuideBaseFragment fragment, String label) {
        this.fragment = fragment;
        this.label = label;
    }

    /** Shows "label(text)" on the fragment's handler. */
    void setCount(String text) {
        // The handler runs on the main looper, so this may be called from any thread.
        fragment.handler.post(new TextUpdateRunnable(this, text));
    }
}
