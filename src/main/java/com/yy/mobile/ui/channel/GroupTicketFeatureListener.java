package com.yy.mobile.ui.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.yy.mobile.richtext.RichTextFeature;

/**
 * A tap on a group ticket in the chat copies the group number, to look the group up.
 */
class GroupTicketFeatureListener implements RichTextFeature.FeatureListener {
    private final ChatFragment fragment;

    GroupTicketFeatureListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeatureClick(View widget, Object data) {
        if (data == null || !fragment.isActivityAlive()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("group", String.valueOf(data)));
        }
        Toast.makeText(fragment.getActivity(), "\u7fa4\u53f7 " + data + " \u5df2\u590d\u5236", Toast.LENGTH_SHORT).show();
    }
}
