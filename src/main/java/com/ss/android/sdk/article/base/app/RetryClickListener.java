package com.ss.android.sdk.article.base.app;

import android.view.View;

/**
 * Loads a page's image again when its retry view is tapped.
 */
class RetryClickListener implements View.OnClickListener {

    final PageHolder holder;

    RetryClickListener(PageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Loads again through the dialog the holder belongs to.
        holder.dialog.loadHolderImage(holder);
    }
}
