package sg.bigo.drarimex.message;

import sg.bigo.drarimex.iheima.content.db.upgrade.SearchMessageUtil;

/**
 * Removes search rows for a chat and status on the other handler thread.
 */
class UpdateMessageTask implements Runnable {

    final SearchMsgManager owner;
    final long chatId;
    final int status;

    UpdateMessageTask(SearchMsgManager owner, long chatId, int status) {
        this.owner = owner;
        this.chatId = chatId;
        this.status = status;
    }

    @Override
    public void run() {
        if (owner.context != null) {
            // Failures are swallowed silently, unlike the insert tasks.
            try {
                SearchMessageUtil.deleteByIdAndType(owner.context, chatId,
                        status);
            } catch (Exception e) {
            }
        }
    }
}
