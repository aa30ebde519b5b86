package com.yy.iheima.ppt;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The user zoomed a page by hand: like dragging, this stops following the presenter.
 */
class ContactListManager implements SubsamplingScaleImageView.OnImageSizeManualChangeListener {
    final PptPlayFragment fragment;

    ContactListManager(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageSizeChanged() {
        // A manual zoom goes through the drag path, so zooming and dragging stop following the
        // presenter in the same way.
        fragment.onPageDragStart();
    }
}
