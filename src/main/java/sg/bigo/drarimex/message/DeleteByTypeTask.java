package sg.bigo.drarimex.message;

import sg.bigo.drarimex.iheima.content.db.upgrade.SearchMessageUtil;

/**
 * Deletes all search rows of a given type; errors are swallowed and nothing runs without a
 * context.
 */
class DeleteByTypeTask implements Runnable {

    final SearchMsgManager owner;
    final int type;

    DeleteByTypeTask(SearchMsgManager owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        if (owner.context != null) {
            try {
                SearchMessageUtil.deleteByType(owner.context, type);
            } catch (Exception e) {
            }
        }
    }

}
