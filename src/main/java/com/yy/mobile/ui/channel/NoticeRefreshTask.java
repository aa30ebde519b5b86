package com.yy.mobile.ui.channel;

import android.view.View;

import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.noble.NobleCore;

/**
 * The user's honour changed: the noble notices are asked again.
 */
class NoticeRefreshTask implements Runnable {
    private final ChatFragment fragment;

    NoticeRefreshTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without a login nothing is asked. The query goes out only for the logged-in user's own
        // id.
        if (CoreManager.getAuthCore().isLogined()) {
            ClientRegistry.getCore(NobleCore.class).queryNobleOverDue(CoreManager.getAuthCore().getUserId());
        }
    }
}
