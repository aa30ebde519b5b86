package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.util.Logger2;
import com.yy.yymeet.R;

/**
 * Base of the screens of one group chat (settings, members, card, QR code): holds the group of
 * the chat id it was opened with, and closes all of them when the user is removed from the group.
 */
public class GroupBaseActivity extends BaseActivity {
    static final String ACTION_FINISH = "com.yy.yymeet.action.FINISH_GROUP_BASE_ACTIVITY";

    protected long chatId;
    private Group group;

    private final BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);
    private final BroadcastReceiver invitedReceiver = new InvitedUserReceiver(this);
    private final BroadcastReceiver kickedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int sid = intent.getIntExtra("sid", 0);
            int uid = intent.getIntExtra("uid", 0);
            if (sid != ChatUtils.getLowInt(chatId)) {
                return;
            }
            try {
                if (uid == ConfigOutlet.getChannel()) {
                    Logger2.info(TAG, "removed from group " + sid);
                    showCommonAlert(R.string.info, getText(R.string.chat_timeline_kickoff_form_group),
                            R.string.ok, 0, false, new FinishGroupClickListener(GroupBaseActivity.this));
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getLongExtra("extra_chat_id", 0L);
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
        registerReceiver(invitedReceiver, new IntentFilter("com.yy.yymeet.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT"));
        registerReceiver(kickedReceiver, new IntentFilter("com.yy.yymeet.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT"));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        if (group == null && chatId != 0) {
            group = GroupController.getInstance(getApplicationContext()).getGroup(chatId);
            onGroupReady();
        }
    }

    /**
     * Called once the group of this screen's chat id is known.
     */
    protected void onGroupReady() {
        Logger2.debug(TAG, getClass().getSimpleName() + " group ready:" + chatId);
    }

    public long getChatId() {
        return chatId;
    }

    /** The group of this screen, or null until the service is bound. */
    public Group getGroup() {
        return group;
    }

    public boolean isServiceConnected() {
        return ServiceStatus.isBound();
    }

    /**
     * False, with a toast, while the link to the server is down.
     */
    public boolean checkConnection() {
        if (LinkdHelper.isConnected()) {
            return true;
        }
        Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
        return false;
    }

    public void showProgressText(int msgResId) {
        showProgress(msgResId);
    }

    /** Hides the removed-from-group dialog. */
    final void hideDialog() {
        hideCommonAlert();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        unregisterReceiver(invitedReceiver);
        unregisterReceiver(kickedReceiver);
        super.onDestroy();
    }
}
