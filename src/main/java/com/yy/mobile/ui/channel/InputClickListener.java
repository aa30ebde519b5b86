package com.yy.mobile.ui.channel;

import android.view.View;

import com.duowan.mobile.R;

/**
 * The input bar's buttons: send, the shout (noble) button, the text entry and the user's head.
 */
class InputClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    InputClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            if (fragment.noblePropagandaMode) {
                fragment.sendHanhua();
            } else {
                fragment.sendChatMessage();
            }
        } else if (id == R.id.btn_hanhua || id == R.id.btn_chat_hanhua) {
            if (fragment.checkLogin()) {
                fragment.queryNobleChatRemain(1);
            }
        } else if (id == R.id.btn_input) {
            if (fragment.checkLogin()) {
                fragment.chooseEditInput();
            }
        } else if (id == R.id.layout_head_img) {
            if (fragment.checkLogin()) {
                fragment.openNobleWeb();
            }
        }
    }
}
