package com.yy.iheima.chat.message;

import android.content.Intent;

import com.yy.iheima.settings.update.CheckUpdateActivity;
import com.yy.iheima.widget.ClickableLinkSpan;

/**
 * The tip under a message this version can't show: opens the update check.
 */
class UnknownTipClickListener implements ClickableLinkSpan.SpanClickListener {
    /**
     * The tip belongs to this adapter; its context starts the update check.
     */
    final TimelineMessageAdapter adapter;

    UnknownTipClickListener(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSpanClick() {
        // Every tap starts a new update check, even if one is already open.
        adapter.context.startActivity(new Intent(adapter.context, CheckUpdateActivity.class));
    }
}
