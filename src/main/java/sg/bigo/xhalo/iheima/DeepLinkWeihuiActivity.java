package sg.bigo.xhalo.iheima;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;

/**
 * Opens the module's own links (scheme "xhalo"): "xhalo://room?roomid=ID" enters that chat room.
 * Without a signed-in account the splash opens instead; a link it does not know closes it.
 */
public class DeepLinkWeihuiActivity extends BaseActivity {
    static final String TAG = "xhalo-deeplink";
    static final String SCHEME = "xhalo";
    static final String HOST_ROOM = "room";

    ChatRoomEnterController chatRoomEnterController;
    private final DeepLinkCallAdapter callAdapter = new DeepLinkCallAdapter(this);
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the status check so that onDestroy can always call it, even on the early
        // finish path.
        chatRoomEnterController = new ChatRoomEnterController(this, new DeepLinkRoomListener(this));
        chatRoomEnterController.onCreate(savedInstanceState);
        // Any status but 4 sends the user to the splash instead of the room.
        if (AppPrefs.getRunningStatus(this) != 4) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        roomId = parseRoomId(getIntent() != null ? getIntent().getData() : null);
        // There is no return here; onYYCreate sees roomId 0 and skips the room entry.
        if (roomId == 0) {
            LevelLogUtil.warn(TAG, "unknown link:" + (getIntent() != null ? getIntent().getData() : null));
            finish();
        }
    }

    /** The room id of a room link; 0 for any other link. */
    static long parseRoomId(Uri uri) {
        if (uri == null || !SCHEME.equals(uri.getScheme()) || !HOST_ROOM.equals(uri.getHost())) {
            return 0;
        }
        String id = uri.getQueryParameter("roomid");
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
        if (roomId == 0) {
            return;
        }
        chatRoomEnterController.onServiceCreate();
        GroupCallManager.getInstance(getApplicationContext()).addRoomListener(callAdapter);
        showProgress(R.string.xhalo_chat_room_entering_room);
        boolean sent = false;
        try {
            sent = ChatRoomOutlets.fetchRoomInfos(new long[]{roomId}, new RoomListCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "fetch room info: service unbound");
        }
        // Nothing was sent, because the call returned false or the service was not bound. No
        // callback will close the progress, so the progress and the screen close here.
        if (!sent) {
            hideProgress();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        chatRoomEnterController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        chatRoomEnterController.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        chatRoomEnterController.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removed before the controller and the activity are torn down.
        GroupCallManager.getInstance(getApplicationContext()).removeRoomListenerAsync(callAdapter);
        chatRoomEnterController.onDestroy();
        super.onDestroy();
    }
}
