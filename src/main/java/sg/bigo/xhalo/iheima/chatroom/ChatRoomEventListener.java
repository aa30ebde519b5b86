/*
 * Handles chat-room protocol callbacks for the main page fragment: login and rejoin results, topic
 * text, mic operation failures, kicks, owner presence, dice-style count results, room closure and
 * the owner's crown image. Most handlers write straight into the fragment's fields and views.
 * Handlers that change views later post Runnable tasks to fragment.uiHandler: the rejoin exits,
 * LocalSpeakChangeTask and SpeakerChangeTask. State is shared with ChatRoomCallListener through
 * fragment flags such as pendingRejoin, exiting and isOwnerInRoom.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupCall;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

/**
 * Chat-room event callbacks; handlers touching views post to fragment.uiHandler or act on the
 * fragment directly.
 */
class ChatRoomEventListener extends ChatCallListenerAdapter {
    /**
     * Fragment whose fields and views every handler reads and writes; the tasks this listener
     * creates reach it through this field.
     */
    final ChatRoomMainPageFragment fragment;

    ChatRoomEventListener(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    /**
     * Returns true only when the login failed and an exit task was posted: the first login with a
     * code other than 0, 25 or 21, or a rejoin with any non-zero code. Every other path returns
     * false.
     */
    @Override
    public boolean checkRoomPermissions(byte permission, boolean enabled, byte type, boolean
            karaomEnable,
                                        byte mode) {
        boolean handled = true;
        LevelLogUtil.debug(ChatRoomMainPageFragment.TAG, "onLoginChatRoom resCode" + permission);

        // The first-login check comes before the rejoin check, so a result arriving while both
        // flags are set is treated as the first login and leaves pendingRejoin set.
        if (fragment.needLoginRoom) {
            if (permission == 0) {
                fragment.onLoginSuccess();
                // Clearing needLoginRoom after onLoginSuccess sends later results to the rejoin
                // branch or to the plain false branch.
                fragment.needLoginRoom = false;

                // For type 2, the room info type is stored only when room info exists, but the
                // karaoke flag is applied either way.
                if (type == 2) {
                    if (fragment.getRoomInfo() != null)
                        fragment.getRoomInfo().type = type;

                    GroupCallManager.getInstance(AppContext.getContext())
                            .setKaraokeEnabled(karaomEnable);
                }
                fragment.onRoomReady();
                handled = false;
            } else if (permission == 25 || permission == 21) {
                fragment.showRoomLockDialog(fragment.getRoomInfo());
                handled = false;
            } else {
                Toast.makeText(AppContext.getContext(), ChatRoomEnterController.getLoginErrorMessage
                        (AppContext.getContext(), permission), Toast.LENGTH_SHORT).show();
                // The toast shows at once, while the exit runs later from the uiHandler queue.
                fragment.uiHandler.post(new RejoinOnLoginFailTask(this));
            }
        } else if (fragment.pendingRejoin) {
            // The flag is cleared before the code is checked, so each rejoin attempt consumes
            // exactly one login result.
            fragment.pendingRejoin = false;
            LevelLogUtil.debug(ChatRoomMainPageFragment.TAG, "login inside chat room resCode=" +
                    permission);
            if (permission != 0) {
                fragment.uiHandler.post(new RejoinOnLoginErrorTask(this));
            } else {
                fragment.resetMicState();
                handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Only entries under key 4 are used; their text becomes the room topic on success. The owner
     * sees the hint string for an empty topic, while others see the raw value. fetchRoomInfo runs
     * after every call, even for an empty map.
     */
    @Override
    public void onMicNamesReceived(long roomId, byte resCode, Map<Short, String> nameMap, long timestamp) {
        for (Map.Entry<Short, String> entry : nameMap.entrySet()) {
            if (entry.getKey() == 4) {
                // A null value with resCode 0 falls to the failure branch; since 0 is not 32, it
                // shows the generic failure toast.
                if (resCode == 0 && entry.getValue() != null) {
                    fragment.getRoomInfo().topic = entry.getValue();
                    // The topic is stored in room info even when topicSwitcher is absent; only the
                    // on-screen text and defaultTopic depend on the view.
                    if (fragment.topicSwitcher != null) {
                        if (fragment.isOwner()) {
                            fragment.defaultTopic = TextUtils.isEmpty(fragment.getRoomInfo().topic) ? fragment
                                    .getString(R.string.xhalo_chatroom_topic_hint) : fragment.getRoomInfo()
                                    .topic;
                        } else {
                            fragment.defaultTopic = fragment.getRoomInfo().topic;
                        }
                        fragment.topicSwitcher.setText(fragment.defaultTopic);
                    }
                } else {
                    if (resCode == 32) {
                        if (!fragment.isInvalid()) {
                            Toast.makeText(fragment.getActivity(), R.string.xhalo_verify_tips_illegal_info, Toast
                                    .LENGTH_LONG).show();
                        }
                    } else {
                        if (!fragment.isInvalid()) {
                            Toast.makeText(fragment.getActivity(), R.string.xhalo_error_failed, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
        }

        fragment.fetchRoomInfo(fragment.getRoomId());
    }

    /**
     * The speaking value is handed to LocalSpeakChangeTask, which applies it to the owner's ripple
     * on the UI handler.
     */
    @Override
    public void onSeatRemoved(int speaking) {
        fragment.uiHandler.post(new LocalSpeakChangeTask(this, speaking));
    }

    /**
     * The uid list reference is stored in SpeakerChangeTask and read when the task runs on the UI
     * handler.
     */
    @Override
    public void onUsersRemoved(List<Integer> uids) {
        fragment.uiHandler.post(new SpeakerChangeTask(this, uids));
    }

    /**
     * Failures with micAction 8 are silent. Actions 1 to 7 pick their own message, and any other
     * action keeps the generic one. For example, result 1 with micAction 3 shows the lock-mic
     * failure text.
     */
    @Override
    public void onUserStateDetailChanged(long chatRoomId, byte result, int seq, int micAction, int extra) {
        if (result != 0 && micAction != 8) {
            int reason = R.string.xhalo_chatroom_mic_operate_fail;

            switch (micAction) {
                case 1:
                    reason = R.string.xhalo_chatroom_get_mic_fail;
                    break;
                case 2:
                    reason = R.string.xhalo_chatroom_release_mic_fail;
                    break;
                case 3:
                    reason = R.string.xhalo_chatroom_lock_mic_fail;
                    break;
                case 4:
                    reason = R.string.xhalo_chatroom_unlock_mic_fail;
                    break;
                case 5:
                    reason = R.string.xhalo_chatroom_disable_mic_fail;
                    break;
                case 6:
                    reason = R.string.xhalo_chatroom_enable_mic_fail;
                    break;
                case 7:
                    reason = R.string.xhalo_chatroom_kick_mic_fail;
                    break;
            }

            Toast.makeText(fragment.getActivity(),
                    fragment.getString(reason),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when both the room id and the uid match the local room and user: it shows the
     * kicked toast and exits. It always returns false.
     */
    @Override
    public boolean checkUserInRoom(long id, int uid) {
        if ((id == fragment.getRoomId()) && (uid == fragment.myUid)) {
            Toast.makeText(fragment.getActivity(), R.string.xhalo_random_chatroom_kicked,
                    Toast.LENGTH_SHORT).show();
            fragment.exitRoom(true);
        }

        return false;
    }

    /**
     * Unlike onMicNamesReceived, there is no result code, so a key-4 value is applied directly. A
     * null or empty topic becomes the hint for the owner and "" for everyone else, and
     * fetchRoomInfo follows every call.
     */
    @Override
    public void onRoomTextMapChanged(long id, Map<Short, String> nameMap) {
        for (Map.Entry<Short, String> entry : nameMap.entrySet()) {
            short seq = entry.getKey();
            if (seq == 4) {
                String topic = entry.getValue();
                fragment.getRoomInfo().topic = topic;
                fragment.defaultTopic = topic;
                if (topic == null || topic.length() == 0) {
                    fragment.defaultTopic = fragment.isOwner() ? fragment.getString(R.string
                            .xhalo_chatroom_topic_hint) : "";
                }
                if (fragment.topicSwitcher != null) {
                    fragment.topicSwitcher.setText(fragment.defaultTopic);
                }
            }
        }

        fragment.fetchRoomInfo(fragment.getRoomId());
    }

    /**
     * isOwnerInRoom is reset to false and then set only if the owner's uid is found among the
     * members. A null or empty member list leaves the flag as it was and skips the member reload.
     */
    @Override
    public void onGroupCallChanged(GroupCall group) {
        LevelLogUtil.debug(ChatRoomMainPageFragment.TAG, "onGroupCallMemberStateChange");

        if (group != null && group.getMembers() != null &&
                group.getMembers().size() > 0) {
            fragment.isOwnerInRoom = false;

            List members = group.getMembers();
            Iterator itor = members.iterator();
            while (itor.hasNext()) {
                Group.GroupMember gm = (Group.GroupMember) itor.next();
                if (gm.uid == fragment.getOwnerUid()) {
                    fragment.isOwnerInRoom = true;
                    break;
                }
            }

            LevelLogUtil.debug(ChatRoomMainPageFragment.TAG,
                    "onGroupCallMemberStateChange " + fragment.isOwnerInRoom + "  " +
                            members);
            fragment.loadRoomMembers();
        }
    }

    /**
     * Only logs; leaving the room triggers no state change here.
     */
    @Override
    public void onRoomLeft(long id) {
        LevelLogUtil.debug(ChatRoomMainPageFragment.TAG, "onLeaveMediaGroupRes()");
    }

    /**
     * counts maps uid to a short value. With rescode 200 and seat 0, the owner's value drives
     * ownerDice and the rest go to micFragment. With rescode 200 and another seat value, the dice
     * views are hidden and reset. Any other rescode only shows the failure toast in the second
     * block.
     */
    @Override
    public void onUserGiftCountsDetailReceived(long groupId, int rescode,
                                               Map<Integer, Short> counts, byte seat) {
        LevelLogUtil.debug(ChatRoomMainPageFragment.TAG, "gid " + groupId
                + " rescode " + rescode + " diceResults "
                + counts + " option " + seat);

        if (rescode == 200) {
            if (seat == 0) {
                Iterator<ChatRoomMainPageFragment.PendingMicUpdate> itor;

                // When the owner is present, the owner's entry is removed from counts. Every
                // pending PendingMicUpdate is cancelled and cleared, and cleanupTask is re-armed
                // 10 s out, so only one cleanup stays scheduled.
                if (counts.containsKey(fragment.getOwnerUid())) {
                    short owenr = counts.remove(Integer.valueOf(fragment.getOwnerUid())).shortValue();
                    fragment.ownerDice.playDice(owenr, 8);
                    fragment.micFragment.applyDiceResult(counts, true, true);

                    itor = fragment.pendingTasks.iterator();
                    while (itor.hasNext()) {
                        ChatRoomMainPageFragment.PendingMicUpdate update = itor.next();
                        fragment.uiHandler.removeCallbacks(update);
                    }

                    fragment.pendingTasks.clear();
                    fragment.uiHandler.removeCallbacks(fragment.cleanupTask);
                    fragment.uiHandler.postDelayed(fragment.cleanupTask, 10000L);
                } else {
                    // Without the owner, a new PendingMicUpdate holding these counts is queued and
                    // tracked in pendingTasks, so a later owner result can cancel it.
                    fragment.micFragment.applyDiceResult(counts, true, false);

                    ChatRoomMainPageFragment.PendingMicUpdate pending = fragment.new PendingMicUpdate();
                    fragment.pendingTasks.add(pending);
                    pending.setSeatMap(counts);
                    fragment.uiHandler.postDelayed(pending, 10000L);
                }

                // Each remaining uid found in no mic status entry is posted through
                // queryContactThenPost together with its value; uids already on a mic produce no
                // message.
                for (Map.Entry<Integer, Short> entry : counts.entrySet()) {
                    boolean onMic = false;

                    if (entry.getKey() == fragment.getOwnerUid()) {
                        onMic = true;
                    }

                    for (Map.Entry<Short, MicUserStatus> statusEntry :
                            fragment.getMicStatusMap().entrySet()) {
                        MicUserStatus status = statusEntry.getValue();
                        if ((status != null) && (status.uid == entry.getKey())) {
                            onMic = true;
                            break;
                        }
                    }

                    if (!onMic) {
                        ChatRoomManager.getInstance().getMessageManager()
                                .queryContactThenPost(entry.getKey(), entry.getValue().shortValue());
                    }
                }
            } else {
                fragment.ownerDice.hide();
                fragment.micFragment.resetDice();
            }
        }

        // The second block runs after the first, so counts here no longer holds the owner's entry.
        // The diceBusy check is therefore true only for a local user who is not the owner.
        if (rescode == 200) {
            if (seat == 0) {
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid,
                        "yy_room_InteractiveDice", null, null);

                if (fragment.getOwnerUid() == fragment.myUid) {
                    // Removing joinTask before re-posting keeps a single copy of it, 10 s from the
                    // latest result.
                    fragment.uiHandler.removeCallbacks(fragment.joinTask);
                    fragment.uiHandler.postDelayed(fragment.joinTask, 10000L);
                }
                if (counts.containsKey(fragment.myUid)) {
                    fragment.diceBusy = true;
                }
            } else if (seat == 1) {
                fragment.diceBusy = false;
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string
                            .xhalo_play_dice_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Types 2 and 4 set the frozen tip and a fixed notice string, then post refreshTask; every
     * other type calls resetRoomState(true).
     */
    @Override
    public void onRoomEventReceived(int type, int tag,
                                    long id, int reason) {
        switch (type) {
            case 2:
            case 4:
                fragment.lastMessage = fragment.getString(R.string.xhalo_room_top_tip_frozen);
                fragment.lastNotice = "因涉嫌违规，房间已被关闭";
                fragment.uiHandler.post(fragment.refreshTask);
                break;
            default:
                fragment.resetRoomState(true);
                break;
        }
    }

    /**
     * The crown is shown only when rescode is 200, url is non-null and the owner is in the room;
     * any other case hides both the crown and its margin view.
     */
    @Override
    public void onUserNoticeReceived(long chatRoomId, int crownValue, String url,
                                     int rescode, String information) {
        LevelLogUtil.debug(
                ChatRoomMainPageFragment.TAG,
                ("handleGetRoomCrownValue roomId = " + chatRoomId + " crownValue = " + crownValue
                        + " imgUrl = " + url + " resCode = " + rescode + " information = " + information
                        + " mIsOwInRoom = " + fragment.isOwnerInRoom));

        if (rescode == 200 && url != null
                && fragment.isOwnerInRoom) {
            fragment.normalAreaMargin.setVisibility(View.VISIBLE);
            fragment.ownerCrownImage.setVisibility(View.VISIBLE);

            // setAutoPlayAnimations(true) makes Fresco start animated images as soon as they load.
            PipelineDraweeControllerBuilder mInterBuilder = Fresco
                    .newDraweeControllerBuilder().setUri(url).setAutoPlayAnimations(true);
            AbstractDraweeController interController = mInterBuilder.build();

            fragment.ownerCrownImage.setController(interController);
        } else {
            fragment.normalAreaMargin.setVisibility(View.GONE);
            fragment.ownerCrownImage.setVisibility(View.GONE);
        }
    }
}
