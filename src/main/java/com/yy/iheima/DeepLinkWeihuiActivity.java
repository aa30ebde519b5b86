package com.yy.iheima;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.calllog.DeepLinkDialDialogActivity;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.ChatRoomBaseActivity;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.startup.SplashActivity;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Opens the app's own links (scheme "yymeet"): "yymeet://room?roomid=ID" enters that chat room,
 * "yymeet://group?groupid=ID" shows the card of that group and "yymeet://dial?phone=NUMBER" offers
 * to call the number. Without a signed-in account the splash opens instead; a link it does not
 * know closes it.
 */
public class DeepLinkWeihuiActivity extends ChatRoomBaseActivity {
    static final String TAG = "yymeet-deeplink";
    static final String SCHEME = "yymeet";
    static final String HOST_ROOM = "room";
    static final String HOST_GROUP = "group";
    static final String HOST_DIAL = "dial";

    private final DeepLinkCallHandler callHandler = new DeepLinkCallHandler(this);
    private final GroupJoinCallback groupCallback = new GroupJoinCallback(this);
    private String host;
    private long roomId;
    private int groupId;
    /** Set once the room of the link was entered. */
    private boolean callSucceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any running status other than 4 (signed in) opens the splash instead, and the link is
        // dropped.
        if (AppPreferences.getRunningStatus(this) != 4) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        Uri uri = getIntent() != null ? getIntent().getData() : null;
        if (uri == null || !SCHEME.equals(uri.getScheme())) {
            BaseLogger.warn(TAG, "unknown link:" + uri);
            finish();
            return;
        }
        host = uri.getHost();
        // A dial link never needs the service: it hands a non-empty number to the dial dialog and
        // closes, with or without a number.
        if (HOST_DIAL.equals(host)) {
            String phone = uri.getQueryParameter("phone");
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(this, DeepLinkDialDialogActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
            }
            finish();
            return;
        }
        // Only the id that matches the host is parsed; the other stays 0, so at most one of roomId
        // and groupId is non-zero.
        roomId = HOST_ROOM.equals(host) ? parseId(uri.getQueryParameter("roomid")) : 0;
        // The cast keeps only the low 32 bits of the parsed number.
        groupId = HOST_GROUP.equals(host) ? (int) parseId(uri.getQueryParameter("groupid")) : 0;
        // An unknown host, a missing id or an id of 0 leaves both at 0 and closes the screen
        // before onYYCreate has anything to do.
        if (roomId == 0 && groupId == 0) {
            BaseLogger.warn(TAG, "unknown link:" + uri);
            finish();
        }
    }

    /** The number in a link parameter; 0 when it is missing or no number. */
    static long parseId(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        if (roomId != 0) {
            // Added before the base screen's own login listener, so this one hears the result after it.
            CallManager.getInstance(getApplicationContext()).addChatRoomListener(callHandler);
            showProgress(R.string.chat_room_entering_room);
            try {
                // A false return hides the progress only; the screen stays as it is.
                if (!RoomOutlet.getRoomInfos2(new long[]{roomId}, new RoomListCallback(this))) {
                    hideProgress();
                }
            } catch (YYServiceUnboundException e) {
                hideProgress();
                finish();
            }
        } else if (groupId != 0) {
            showProgress(R.string.group_search_text);
            GroupController controller = GroupController.getInstance(getApplicationContext());
            controller.addListener(groupCallback);
            controller.searchGroup(groupId);
        }
    }

    void setCallSucceeded(boolean succeeded) {
        callSucceeded = succeeded;
    }

    /**
     * The login result of the room of the link, heard after the base screen handled it (opened the
     * room or told the failure). A password or lock question closes with this screen, so those
     * failures are told with a toast. True: the listener is done.
     */
    boolean handleCallResult(byte result, boolean forceJoin, byte roomType, boolean autoLogin, byte isKaraok) {
        BaseLogger.info(TAG, "room link login result:" + result + " entered:" + callSucceeded + " type:" + roomType);
        // The toast is shown only when the room was not entered and the result is one of these
        // four codes; every other result is just logged.
        if (!callSucceeded && (result == 2 || result == 3 || result == 21 || result == 25)) {
            Toast.makeText(getApplicationContext(), getErrorMessage(this, result), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // This runs even when onYYCreate never added the listener, for example for a group link.
        CallManager.getInstance(getApplicationContext()).removeChatRoomListener(callHandler);
        // The group listener was added only for a group link.
        if (groupId != 0) {
            GroupController.getInstance(getApplicationContext()).removeListener(groupCallback);
        }
        super.onDestroy();
    }
}
