package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.os.Bundle;

import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * The screen of an invitation into a chat room (from BgCallReceiver or the invitation
 * notification): it holds a ChatRoomIncomingInviteFragment built from the intent's extras
 * ("extra_room_roomid", "extra_room_inviter", "extra_room_invite_time").
 */
public class ChatRoomIncomingInviteActivity extends BaseActivity {
    static final String TAG = "ChatRoomIncomingInviteActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager brings the fragment back, so a second one is not
        // added.
        if (savedInstanceState == null) {
            showInvite(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A newer invitation replaces the one shown.
        showInvite(intent);
    }

    private void showInvite(Intent intent) {
        ChatRoomIncomingInviteFragment fragment = new ChatRoomIncomingInviteFragment();
        // An intent without extras gives an empty bundle, which the fragment reads as room 0 and
        // then closes.
        fragment.setArguments(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        // State loss is allowed because onNewIntent may come after the state was saved; the
        // replacement can be lost then.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }
}
