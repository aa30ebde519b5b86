package sg.bigo.xhalo.iheima.chatroom;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;

/**
 * An invitation into a chat room: the inviter and the room are shown once the room's details
 * came; the user enters the room (accept), leaves the invitation for later (it stays in the
 * room history), dismisses it, or shields the room or the inviter.
 */
public class ChatRoomIncomingInviteFragment extends BaseFragment {
    long roomId;
    int inviterUid;
    String inviterName;
    int inviteTime;
    /** Where the room is entered from, passed to ChatRoomEnterController.enterRoom. */
    int enterSource;
    RoomInfo inviteRoom;
    /** True while the invitation has been neither accepted nor closed. */
    boolean pendingEnter = true;
    /** The room's details came and the inviter is being loaded. */
    boolean inviteLoaded;

    ChatRoomEnterController roomEnterController;
    IncomingInviteRoomListCallback roomListCallback;
    final InviteCard inviteView = new InviteCard();
    final InviteTracker inviteTracker = new InviteTracker();
    final BackgroundHelper backgroundHelper = new BackgroundHelper();

    TextView titleText;
    TextView inviterNameView;
    GenderAndAgeTextView genderAgeView;
    private YYAvatar avatar;
    private View rootView;
    private final ChatCallListenerAdapter callListener = new IncomingInviteCallListener(this);

    /** The room card: the room's name and size, the accept button and the entering progress. */
    final class InviteCard {
        TextView roomNameText;
        Button acceptButton;
        ProgressBar progress;

        void setAcceptEnabled(boolean enabled) {
            acceptButton.setEnabled(enabled);
        }

        void showLoading() {
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * The ids and the inviter are not used here. Accept is enabled only when the room's
         * details are present.
         */
        void bind(long roomId, int inviterUid, String inviterName, int enterSource, RoomInfo room) {
            progress.setVisibility(View.GONE);
            acceptButton.setEnabled(room != null);
            if (room != null) {
                setRoomName(roomNameText, room.roomName);
            }
        }
    }

    /** Keeps the open invitation in the notification bar, so it can be found again. */
    final class InviteTracker {
        void track(long roomId, int inviterUid, String inviterName, int enterSource, RoomInfo room) {
            if (getActivity() != null) {
                GroupCallManager.getInstance(getActivity().getApplicationContext())
                        .showChatRoomInvitationNotification(roomId, inviterUid, inviterName, inviteTime, room);
            }
        }
    }

    /** The inviter's picture as the screen's background. */
    final class BackgroundHelper {
        void setBitmap(Bitmap bitmap) {
            if (bitmap != null && rootView != null) {
                rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.xhalo_activity_chat_room_incominginvitation, container, false);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.BLACK);
        avatar = new YYAvatar(getActivity());
        // 80 dp in pixels. For example, density 2.0 gives a 160 px square.
        int side = (int) (80 * getResources().getDisplayMetrics().density);
        root.addView(avatar, new LinearLayout.LayoutParams(side, side));
        titleText = addText(root, 18);
        genderAgeView = new GenderAndAgeTextView(getActivity());
        root.addView(genderAgeView);
        inviterNameView = addText(root, 14);
        inviteView.roomNameText = addText(root, 16);
        inviteView.progress = new ProgressBar(getActivity());
        inviteView.progress.setVisibility(View.GONE);
        root.addView(inviteView.progress);
        inviteView.acceptButton = addButton(root, getString(R.string.xhalo_ok), new IncomingInviteAcceptClickListener(this));
        // Accept stays off until the room's details come and bind enables it.
        inviteView.acceptButton.setEnabled(false);
        addButton(root, getString(R.string.xhalo_group_notify_option_ignore), new IncomingInviteJoinClickListener(this));
        addButton(root, getString(R.string.xhalo_shield_contact), new IncomingInviteSecondaryClickListener(this));
        addButton(root, getString(R.string.xhalo_cancel), new IncomingInviteDismissClickListener(this));
        rootView = root;
        return root;
    }

    private TextView addText(LinearLayout root, int size) {
        TextView text = new TextView(getActivity());
        text.setTextColor(Color.WHITE);
        text.setTextSize(size);
        root.addView(text);
        return text;
    }

    private Button addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
        return button;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments read as their defaults. A room id of 0 then closes the screen below.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        roomId = args.getLong("extra_room_roomid", 0L);
        inviterUid = args.getInt("extra_room_inviter", 0);
        inviteTime = args.getInt("extra_room_invite_time", 0);
        enterSource = args.getInt("extra_enter_source", 0);
        // The title shows the "unknown" name until the inviter's profile is loaded.
        inviterName = getString(R.string.xhalo_chat_room_room_unknown_people);
        titleText.setText(getString(R.string.xhalo_invite_into_chat_room, inviterName));
        roomEnterController = new ChatRoomEnterController((BaseActivity) getActivity(), new IncomingInviteDialogCallback(this));
        roomEnterController.onCreate(savedInstanceState);
        // The listener added here is removed in onDestroy.
        GroupCallManager.getInstance(getActivity().getApplicationContext()).addCallListener(callListener);
        // Room id 0 means no room was given, so there is nothing to show.
        if (roomId == 0L) {
            hideInvite();
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        roomEnterController.onServiceCreate();
        // The room is fetched only while its details are still missing, so a later rebind does not
        // fetch again. Room id 0 skips the fetch because the screen is closing.
        if (inviteRoom == null && roomId != 0L) {
            // The room's details come to IncomingInviteRoomListCallback, which then loads the inviter.
            roomListCallback = new IncomingInviteRoomListCallback(this);
            try {
                // If the service is unbound, no details come and accept stays disabled.
                ChatRoomOutlets.fetchRoomInfos(new long[]{roomId}, roomListCallback);
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.warn(ChatRoomIncomingInviteActivity.TAG, "fetch room: service unbound");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (roomEnterController != null) {
            roomEnterController.onResume();
        }
    }

    @Override
    public void onPause() {
        // The controller is paused before the super call, mirroring onResume, which resumes it
        // after the super call.
        if (roomEnterController != null) {
            roomEnterController.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            GroupCallManager.getInstance(getActivity().getApplicationContext()).removeCallListener(callListener);
        }
        if (roomEnterController != null) {
            roomEnterController.onDestroy();
        }
        super.onDestroy();
    }

    /** The room's details came: the inviter's profile and picture are asked for. */
    final void loadInviterInfo(InviteTracker tracker, int uid) {
        inviteLoaded = true;
        // A null inviteRoom keeps accept disabled.
        inviteView.bind(roomId, uid, inviterName, enterSource, inviteRoom);
        List<Integer> uids = new ArrayList<Integer>();
        uids.add(uid);
        try {
            // The same uid is pulled twice: once for the inviter's profile and once for the
            // avatar.
            UserInfoPuller.getInstance(getActivity()).pullUsers(uids, new IncomingInviteContactCallback(this));
            UserInfoPuller.getInstance(getActivity()).pullUsers(uids, new InviteAvatarCallback(this, uid, avatar));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(ChatRoomIncomingInviteActivity.TAG, "load inviter: service unbound");
        }
    }

    /** Shows a name, or the "unknown" name for an empty one. */
    final void setRoomName(TextView view, String name) {
        view.setText(TextUtils.isEmpty(name) ? getString(R.string.xhalo_chat_room_room_unknown_people) : name);
    }

    /** The invitation goes: its notification is cleared and the screen closes. */
    final void hideInvite() {
        // Cleared even when the activity is gone, so the invitation no longer counts as pending.
        pendingEnter = false;
        if (getActivity() != null) {
            GroupCallManager.getInstance(getActivity().getApplicationContext()).clearInvitationNotification(true);
            getActivity().finish();
        }
    }

    /** The invitation is kept for later in the room history, and the screen closes. */
    final void closeInvite() {
        // Nothing is recorded for room id 0. The history is written before the screen closes.
        if (getActivity() != null && roomId != 0L) {
            GroupCallManager.getInstance(getActivity().getApplicationContext()).recordRoomHistory(roomId, inviterUid, inviteTime);
        }
        hideInvite();
    }

    /** Offers to shield the room or the inviter, for a day or for good. */
    final void showShieldOptions() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LinearLayout options = new LinearLayout(getActivity());
        options.setOrientation(LinearLayout.VERTICAL);
        // One listener serves all four options, which are told apart by the view ids set in
        // addOption. It holds the dialog.
        ShieldOptionClickListener listener = new ShieldOptionClickListener(this, dialog);
        addOption(options, R.id.tv_shield_room_24h, R.string.xhalo_shield_invite_room_24h, listener);
        addOption(options, R.id.tv_shield_room_auto, R.string.xhalo_shield_invite_room_auto, listener);
        addOption(options, R.id.tv_shield_user_24h, R.string.xhalo_shield_invite_user_24h, listener);
        addOption(options, R.id.tv_shield_user_auto, R.string.xhalo_shield_invite_user_auto, listener);
        dialog.setView(options);
        dialog.show();
    }

    private void addOption(LinearLayout options, int id, int textRes, View.OnClickListener listener) {
        TextView option = new TextView(getActivity());
        option.setId(id);
        option.setText(textRes);
        // 14 dp in pixels. For example, density 3.0 gives 42 px on each side.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        option.setPadding(pad, pad, pad, pad);
        option.setOnClickListener(listener);
        options.addView(option);
    }
}
