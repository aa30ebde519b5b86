/*
 * Uid-click listener for mentions in a SimpleVideoLikeView: a clicked uid is opened as a contact
 * through ContactLauncher, using the view's context.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

class ShowToastCallback implements MentionUtils.MentionSpan.UidClickListener {
    final SimpleVideoLikeView view;

    ShowToastCallback(SimpleVideoLikeView view) {
        this.view = view;
    }

    @Override
    public void onUidClicked(int uid) {
        ContactLauncher.openContactByUid(view.getContext(), uid);
    }
}
