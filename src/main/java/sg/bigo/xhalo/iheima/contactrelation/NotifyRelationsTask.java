/*
 * Runnable that delivers a finished contact-list query's list to that query's callback, together
 * with the query's tag.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import java.util.List;

class NotifyRelationsTask implements Runnable {
    final ContactInfoHelper.QueryContactListTask owner;
    final List list;

    NotifyRelationsTask(ContactInfoHelper.QueryContactListTask owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.callback.onResult(list, owner.tag);
    }
}
