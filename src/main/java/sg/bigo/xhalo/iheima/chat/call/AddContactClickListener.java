/*
 * Click handler that closes the call screen and then acts on the peer whose uid is the low int of
 * the chat id. If the contact pool flags that uid, it sends a buddy request; otherwise it opens
 * the contact's page.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class AddContactClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    AddContactClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // finish() only schedules the close, so the activity still serves as a context below.
        this.activity.finish();
        int uid = ChatUtils.getLowInt(this.activity.chatId);
        SimpleContactStruct contact = ContactPool.getInstance().getSimpleContact(uid);
        if (ContactPool.getInstance().isFlagB(uid)) {
            try {
                // The display name falls back to an empty string when the pool has no contact. If
                // the service is unbound, the exception is only printed, so no request is sent and
                // no toast appears.
                UserServiceOutlets.requestAddBuddy(uid, contact != null ? contact.displayname : "", ConfigServiceProxy.getSessionKey(), "", (byte) 10, new ContactRequestCallback(this, uid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            ContactLauncher.openContactByUid(this.activity, uid);
        }
    }
}
