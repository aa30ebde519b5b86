package com.yy.mobile.ui.channel.vote;

/**
 * A tap on the shade around the two-sided vote panel closes the panel.
 */
class VsShadeClickListener extends ShadeClickListener {

    /**
     * Closes the same way as the one-list panel; only the fragment type is narrower.
     */
    VsShadeClickListener(VoteVSFragment fragment) {
        super(fragment);
    }
}
