/*
 * Waits for the hold-to-find anchor view to be laid out. On each global layout it checks the
 * anchor's left edge; on the first non-zero value it calls onLayoutReady and unregisters itself.
 */
package com.yy.iheima.contact.add;

import android.view.ViewTreeObserver;

class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final HoldToFindFriendFragment fragment;
	
	LayoutWaitListener(HoldToFindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		
        // While the anchor's left is 0, the listener stays registered and keeps waiting.
        if (this.fragment.anchorView.getLeft() != 0) {// 等待布局完成
        	this.fragment.onLayoutReady();
        	this.fragment.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
	}
}
