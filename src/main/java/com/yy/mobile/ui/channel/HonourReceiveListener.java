package com.yy.mobile.ui.channel;

import com.garvato.core.WebUrls;
import com.garvato.core.noble.NobleProtocol;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The "claim honour" dialog: claiming opens the noble growth account with the present; either way
 * the honour guide goes on.
 */
class HonourReceiveListener implements DialogManager.OkCancelDialogListener {
    private final ChatFragment fragment;
    private final NobleProtocol.NobleHonourInfo honour;
    private final String presentId;

    HonourReceiveListener(ChatFragment fragment, NobleProtocol.NobleHonourInfo honour, String presentId) {
        this.fragment = fragment;
        this.honour = honour;
        this.presentId = presentId;
    }

    @Override
    public void onOk() {
        if (fragment.isActivityAlive()) {
            String url = WebUrls.NOBLE_GROW_ACCOUNT_URL + "?uid=" + honour.uid + "&presentid=" + presentId;
            NavigationUtils.toWebPage(fragment.getActivity(), url);
        }
        fragment.checkNobleHonourTip();
    }

    @Override
    public void onCancel() {
        fragment.checkNobleHonourTip();
    }
}
