/*
 * Acts on the action dialog of one chat history row, holding the row's position and the number of
 * items the dialog shows.
 */
package com.yy.iheima.chat;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.dialog.ActionDialog;

class ChatHistoryMenuListener implements ActionDialog.ItemClickCallback {
    final ChatHistoryFragment fragment;
    final int itemCount;
    final int position;

    ChatHistoryMenuListener(ChatHistoryFragment fragment, int itemCount, int position) {
        this.fragment = fragment;
        this.itemCount = itemCount;
        this.position = position;
    }

    @Override
    public void onItemClicked(int which) {
        BaseLogger.debug("ChatHistory", "onItemClicked index = " + which + "  size = " + itemCount);
        // The meaning of index 0 depends on the item count. With itemCount 1 it opens the chat.
        // With itemCount 2, index 0 deletes the row at position and index 1 opens it. Any other
        // index does nothing.
        switch (which) {
            case 0:
                if (itemCount == 1) {
                    openChatHistory();
                } else {
                    fragment.deleteChatHistoryAt(position);
                }
                break;
            case 1:
                openChatHistory();
                break;
        }
    }

    private void openChatHistory() {
        fragment.openChatHistoryAt(position);
    }

    @Override
    public void onDialogDismissed() {
        // The dialog's dismiss callback closes the fragment's actionDialog.
        fragment.actionDialog.dismiss();
    }
}
