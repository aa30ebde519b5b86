package sg.bigo.xhalo.iheima.community.mediashare.data;

import android.content.Context;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

/**
 * A mention in a video's text or comments was tapped: the user's profile opens.
 */
public class ContactSyncCallback implements MentionUtils.MentionSpan.UidClickListener {
    protected final Context context;

    public ContactSyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onUidClicked(int uid) {
        // Every tapped uid opens a profile; the value is not checked here.
        ContactLauncher.openContactByUid(context, uid);
    }
}
