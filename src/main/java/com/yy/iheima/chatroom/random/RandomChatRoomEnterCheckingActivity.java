package com.yy.iheima.chatroom.random;

import android.content.Intent;
import android.os.Bundle;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.lang.ref.WeakReference;

/**
 * Checked before a random room is entered from the room lists: a call in progress refuses it, a
 * room the user is in must be left first (the user is asked), and otherwise the topic chosen is
 * handed to the assigning screen at once. Started without history, it shows only its dialogs.
 */
public class RandomChatRoomEnterCheckingActivity extends BaseActivity {
    private static final String TAG = "RandomChatRoomEnterCheckingActivity";

    /**
     * Weak, so the screen is not kept alive by it. onDestroy clears it only when it still points
     * to this screen, so a newer screen's reference stays.
     */
    private static WeakReference<RandomChatRoomEnterCheckingActivity> instance;

    /** The room the user is in when asked to leave it; 0 when none. */
    long roomId;
    boolean comeFromShowUpdate;
    private boolean checked;

    /** Ends a checking screen still open (the random-room flow was left). */
    public static void finishInstance() {
        // The reference is cleared even when the screen was already finishing.
        RandomChatRoomEnterCheckingActivity activity = instance == null ? null : instance.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = new WeakReference<RandomChatRoomEnterCheckingActivity>(this);
        Intent intent = getIntent();
        comeFromShowUpdate = intent.getBooleanExtra("extra_come_from_show_update", false);
        RoomTopicEntry entry = intent.getParcelableExtra("key_room_entry");
        // Handed over in onCreate; a missing entry sets null, meaning any random room.
        RandomChatRoomAssigningActivity.setTopicStub(entry);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked only once, so coming back to this screen does not show the dialogs again.
        if (!checked) {
            checked = true;
            check();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance != null && instance.get() == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void check() {
        // The order matters: a call refuses first, then a room the user is in asks first, and only
        // then the assigning screen opens.
        if (MyApplication.isInCall()) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.info);
            dialog.setMessage(R.string.chat_room_calling_notice);
            dialog.setPositiveButton(getString(R.string.ok), new CloseCheckingClickListener(this, dialog));
            dialog.setOnCancelListener(new CheckingDismissListener(this));
            dialog.show();
            return;
        }
        RoomInfo current = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        if (current != null) {
            // Kept for the dialog's listeners.
            roomId = current.roomId;
            BaseLogger.info(TAG, "in room " + roomId + ", asking to leave it");
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.chat_room_warning_title);
            dialog.setMessage(R.string.chat_room_warning_content);
            dialog.setPositiveButton(getString(R.string.chat_room_enter_new_room), new EnterRoomClickListener(this, dialog));
            dialog.setNegativeButton(getString(R.string.cancel), new CancelCheckingClickListener(this, dialog));
            dialog.setOnCancelListener(new CheckingCancelListener(this));
            dialog.show();
            return;
        }
        Intent intent = new Intent(this, RandomChatRoomAssigningActivity.class);
        intent.putExtra("extra_come_from_show_update", comeFromShowUpdate);
        startActivity(intent);
        // This screen ends once the assigning one is started.
        finish();
    }
}
