package com.yy.mobile.ui.channel;

import android.widget.Toast;

import com.yy.mobile.YYManager;

/**
 * The phone binding asked because the channel only lets bound users talk: says how it went.
 */
class ChatBindPhoneListener implements YYManager.BindPhoneListener {
    private final ChatFragment fragment;

    ChatBindPhoneListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindPhoneResult(boolean bound) {
        // The result may come after the screen is gone; then no toast is shown.
        if (fragment.isActivityAlive()) {
            Toast.makeText(fragment.getActivity(), bound ? "\u624b\u673a\u7ed1\u5b9a\u6210\u529f" : "\u624b\u673a\u672a\u7ed1\u5b9a",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
