package sg.bigo.drarimex.message;

import sg.bigo.drarimex.iheima.content.db.upgrade.SearchMessageUtil;

/**
 * Deletes all search rows of one chat; skipped when no context is set.
 */
class DeleteMessageTask implements Runnable {

    final SearchMsgManager owner;
    final long id;

    DeleteMessageTask(SearchMsgManager owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void run() {
        if (owner.context != null) {
            try {
                SearchMessageUtil.deleteByChatId(owner.context, id);
            } catch (Exception e) {
            }
        }
    }
}
