/*
 * Shows a chat room's ranking list and lets the viewer act on a ranked user. onResumeManually
 * fetches the list through GroupOutlet with a RankListCallback. updateUi and doUpdateUi then post
 * an UpdateUiRunnable on the main-thread handler once both pending flags are set. RankListAdapter
 * draws each RoomUserRankingInfo, binding user details from the UserInfoLoader cache or loading
 * them asynchronously. A row click matches the ranked uid against the room's showing members and
 * opens either a seat menu or a profile menu. showSeatMenu stores the member in selectedSeat,
 * which inviteSelectedOnMic and confirmKickSelected read, so a seat menu has to be opened before
 * those actions do anything.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import android.widget.Toast;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.image.avatar.AvatarPrefetcher;
import sg.bigo.xhalo.iheima.settings.gift.RankItemHolder;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.dialog.ChatRoomDialog;
import sg.bigo.xhalo.iheima.widget.dialog.MenuDialog;
import sg.bigo.xhalo.iheima.widget.listview.BaseListAdapter;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

/**
 * 房间排行榜Fragment
 */
public class ChatRoomRanklistFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    static final String TAG = ChatRoomRanklistFragment.class.getSimpleName();
    private View rootView;
    ListView listView;
    TextView emptyView;
    ProgressBar progressBar;
    RankListAdapter adapter;

    /**
     * Bound to the main looper, so every UpdateUiRunnable posted from doUpdateUi runs on the UI
     * thread, whichever thread calls updateUi.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 列表加载状态: 是否已经加成功
     */
    boolean loaded = false;

    ArrayList<RoomUserRankingInfo> rankList = new ArrayList<RoomUserRankingInfo>();

    /**
     * Set by updateUi; doUpdateUi posts only while this flag and updatePending are both true.
     */
    private boolean uiPending = false;

    boolean updatePending = false;

    /**
     * The member last chosen through showSeatMenu; the invite and kick actions read it and return
     * at once while it is null.
     */
    ChatRoomData selectedSeat;
    ChatRoomDialog.ChoiceDialogListener inviteListener;
    ChatRoomDialog.ChoiceDialogListener kickListener;
    /**
     * Compared with the current time in onResumeManually to skip a refetch within 5000 ms.
     */
    long lastResumeTime;

    /**
     * Filled from ConfigServiceProxy.getRegionCode() in onServiceBound and used as the viewer's
     * own uid in the click, menu and profile checks; it keeps its default of 0 until that call
     * succeeds.
     */
    private int myUid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LevelLogUtil.debug(TAG,"onCreateView");
        this.rootView = View.inflate(getActivity(), R.layout.xhalo_fragment_chat_room_rank_list, null);
        this.listView = (ListView) rootView.findViewById(R.id.list);
        this.emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // The adapter starts empty, so rows appear only after setItems is given a list.
        adapter = new RankListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    protected void onServiceBound() {
        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            // When the service is unbound, myUid keeps its previous value and the click checks
            // compare against that value.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        LevelLogUtil.debug(TAG,"onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LevelLogUtil.debug(TAG,"onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<ChatRoomData> seats = ChatRoomManager.getInstance().getMemberManager().getShowingMembers();
        RoomUserRankingInfo r = (RoomUserRankingInfo)adapter.getItem(position);

        if (r == null || seats == null) {
            return;
        }

        ChatRoomData rankedSeat = null;
        // Linear scan: the first showing member whose maxUsers equals the ranked uid is taken, and
        // a ranked user who is not among the showing members leaves rankedSeat null.
        for (ChatRoomData seat: seats) {
            if (r.uid == seat.maxUsers) {
                rankedSeat = seat;
                break;
            }
        }

        // && binds tighter than ||. The profile menu is shown when no member matched, when the
        // viewer is neither the owner nor in the admin list, when the member is the owner, or when
        // the member is the viewer. Only an owner or admin clicking another non-owner member gets
        // the seat menu; for example, an admin clicking the owner's row gets the profile menu.
        if (rankedSeat == null ||
            getRoomInfo().ownerUid != myUid && !getManagerUids().contains(myUid) ||
            rankedSeat.maxUsers == getRoomInfo().ownerUid ||
            rankedSeat.maxUsers == myUid) {

            showProfileMenu(r.uid);
        } else {
            showSeatMenu(rankedSeat);
        }

    }
    @Override
    public void onResumeManually() {
        LevelLogUtil.info(TAG, "onResumeManually");
        super.onResumeManually();
        long now = System.currentTimeMillis();
        // Refetches when nothing has loaded yet or when more than 5000 ms have passed since
        // lastResumeTime. For example, once loaded, a gap of 3000 ms skips the request and a gap
        // of 6000 ms sends it.
        if (!loaded || (now - lastResumeTime) > 5000) {
            requestRankList();
        }
    }

    @Override
    public void onPauseManually() {
        LevelLogUtil.info(TAG, "onPauseManually");
        super.onPauseManually();
    }

    public void updateUi() {
        LevelLogUtil.info(TAG,"updateUi");
        uiPending = true;
        doUpdateUi();
    }


    public void doUpdateUi() {
        LevelLogUtil.debug(TAG,"doUpdateUi");
        // Posts only when both flags are set and the view has been created (adapter non-null). It
        // then clears updatePending, so repeated calls post one runnable until updatePending is
        // raised again. The delay is 200 ms for an empty list and 600 ms once rows are shown; for
        // example, 10 rows give a 600 ms wait.
        if (uiPending && updatePending && adapter != null) {
            long delay = 200;  //200ms
            if (adapter.getCount() > 0) {
                delay = 600;     //600ms
            }
            handler.postDelayed(new UpdateUiRunnable(this), delay);
            updatePending = false;
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    private void requestRankList() {
        try{
            // Results come back through RankListCallback. If the service is unbound, nothing is
            // requested and the list keeps its current contents.
            GroupOutlet.fetchRankingList(2, getRoomInfo().roomId, new RankListCallback(this));
        } catch(YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击的排行用户在房间成员中时的菜单
     *
     * @param seat 点击的房间成员
     */
    private synchronized void showSeatMenu(ChatRoomData seat) {
        // myType is compared numerically with the member's type below, and the checks treat a
        // larger number as the higher role.
        int myType = ChatRoomManager.getInstance().getMemberManager().getRole(myUid);
        selectedSeat = seat; // save it for futher menu item click (invite/kick)
        // The two listeners are created on the first seat menu and reused by later ones.
        if (inviteListener == null) {
            inviteListener = new InviteMenuListener(this);
        }
        if (kickListener == null) {
            kickListener = new KickMenuListener(this);
        }

        // A fresh MenuDialog is created for each click and kept in menuDialog.
        menuDialog = new MenuDialog(getActivity());
        // Following the inline comments, opacity 1 to 8 means a mic seat. On a seat with a lower
        // type than the viewer gives kick and profile; on a seat with an equal or higher type
        // shows no menu. Off a seat with a type at least the viewer's gives invite and profile,
        // and off a seat with a lower type gives all three. Example: viewer type 3, member opacity
        // 0 and type 1 gives invite, profile and kick.
        if (selectedSeat.opacity >= 1 && selectedSeat.opacity <= 8 || myType <= selectedSeat.type) {
            if (selectedSeat.opacity >= 1 && selectedSeat.opacity <= 8) {
                // on a mic seat: show kick and profile, only to a higher member type
                if (myType > selectedSeat.type) {
                    menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_kick));
                    menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_profile));
                    menuDialog.setTargetUid(selectedSeat.maxUsers, 0);
                    menuDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
                    menuDialog.setListener(kickListener);
                    menuDialog.show();
                }
            } else {
                // not on a mic seat: show invite and profile
                menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_invite_on_mic));
                menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_profile));
                menuDialog.setTargetUid(selectedSeat.maxUsers, 0);
                menuDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
                menuDialog.setListener(inviteListener);
                menuDialog.show();
            }
        } else {
            // not on a mic seat and of a lower member type: show invite, profile and kick
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_invite_on_mic));
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_profile));
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_kick));
            menuDialog.setTargetUid(selectedSeat.maxUsers, 0);
            menuDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
            menuDialog.setListener(new InviteKickMenuListener(this));
            menuDialog.show();
        }
    }

    private void showProfileMenu(int uid) {
        // The viewer's own row opens the profile directly, with no menu.
        if (uid == myUid) {
            Property property = new Property();
            // uid & 0xffffffffL reports the uid as unsigned; for example, -2 becomes "4294967294".
            property.putString("uid", String.valueOf(uid & 0xffffffffL));
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_ShowProfile", null, property);
            ContactLauncher.openContactByUid(getActivity(), uid);
        } else {
            MenuDialog profileDialog = new MenuDialog(getActivity());
            profileDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_profile));
            profileDialog.setTargetUid(uid, 0);
            profileDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
            // The listener is handed the uid itself, so this path neither reads nor sets
            // selectedSeat.
            profileDialog.setListener(new ProfileMenuListener(this, uid));
            profileDialog.show();
        }
    }

    private MenuDialog menuDialog;

    // ---- the actions of the rank list menus, on the selected member ----

    /** Invites the selected member onto a free mic; needs a connection. */
    final void inviteSelectedOnMic() {
        if (selectedSeat == null) {
            return;
        }
        // Without a linkd connection, a toast is shown and no invite is sent.
        if (!LinkdHelper.isLinkdConnected()) {
            Toast.makeText(getActivity(), R.string.xhalo_chat_room_no_network_tips, Toast.LENGTH_SHORT).show();
        } else {
            ChatRoomManager.getInstance().getRoomRegistry().inviteToMic(selectedSeat.maxUsers);
        }
    }

    /** Opens a user's profile. */
    final void openProfile(int uid) {
        // Sends the same ShowProfile stats event as showProfileMenu before opening the contact,
        // with the uid written as unsigned.
        Property property = new Property();
        property.putString("uid", String.valueOf(uid & 0xffffffffL));
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_ShowProfile", null, property);
        ContactLauncher.openContactByUid(getActivity(), uid);
    }

    /** Asks whether to kick the selected member out of the room, and kicks on "yes". */
    final void confirmKickSelected() {
        if (selectedSeat == null || getActivity() == null) {
            return;
        }
        // Copied to a final local so the kick targets the member named in the dialog, even if
        // selectedSeat changes before the positive button is pressed.
        final ChatRoomData member = selectedSeat;
        final DialogButtonIds dialog = new DialogButtonIds(getActivity());
        dialog.setMessage(getString(R.string.xhalo_chatroom_kick_content, member.name));
        dialog.setNegativeButton(getString(R.string.xhalo_chatroom_kick_nagative_btn), null);
        dialog.setPositiveButton(getString(R.string.xhalo_chatroom_kick_postitive_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The kick goes through GroupCallManager.setRoomMode with the room id and the
                // member's maxUsers value. getActivity and getRoomInfo are read at click time, not
                // when the dialog opened.
                GroupCallManager.getInstance(getActivity()).setRoomMode(getRoomInfo().roomId, member.maxUsers);
            }
        });
        dialog.show();
    }

    public RoomInfo getRoomInfo() {
        // Read fresh from ChatRoomManager on every call rather than cached in the fragment.
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo();
    }

    private List<Integer> getManagerUids() {
        return ChatRoomManager.getInstance().getMemberManager().getAdminUids();
    }

    /**
     * Keeps its own copy of the ranking list. getItem indexes it directly, so a position outside
     * 0..getCount()-1 throws.
     */
    public class RankListAdapter extends BaseListAdapter {
        private ArrayList<RoomUserRankingInfo> items = new ArrayList<RoomUserRankingInfo>();

        /**
         * Replaces the contents with a copy of ranklist and redraws; ranklist must not be null, or
         * addAll throws.
         */
        public void setItems(List<RoomUserRankingInfo> ranklist) {
            items.clear();
            items.addAll(ranklist);
            notifyDataSetChanged();
        }
        @Override
        public void onScrollChanged(int start, int duration) {
            super.onScrollChanged(start, duration);
            //loadUserInfo as user scrolls;
            if (!isBusy()) {
                notifyDataSetChanged();
            }
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RankItemHolder holder = null;
            // New rows get their fixed styling once here; recycled rows keep it and only call
            // reset() before being bound again.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.xhalo_item_rank, null);
                holder = new RankItemHolder(convertView, true);

                holder.clearDescriptionIcons();

                holder.nameView.setTextColor(Color.parseColor("#FFFFFFFF"));
                holder.countView.setTextColor(Color.parseColor("#FFFCC122"));
                convertView.setTag(holder);
            } else {
                holder = (RankItemHolder)convertView.getTag();
                holder.reset();
            }
            // The shown rank is 1-based: position 0 shows 1.
            holder.setPosition(position + 1);

            // The first three positions get the highlight color at size 17.
            if (position < 3 && position >= 0) {
                holder.positionView.setNumberStyle(Color.parseColor("#FFF53A67"), 17);
            }




            // Even positions are transparent and odd ones shaded, giving alternating stripes.
            if(position % 2 == 0) {
                convertView.setBackgroundResource(R.color.xhalo_transparent);
            } else {
                convertView.setBackgroundResource(R.color.color14000000);
            }


            RoomUserRankingInfo r = (RoomUserRankingInfo)getItem(position);
            if (r != null) {
                bindRankItem(holder, r, position);
            }

            return convertView;
        }

        private void bindRankItem(RankItemHolder holder, RoomUserRankingInfo r, int position) {
            // The text fields are emptied first, so a recycled row does not show the previous
            // user's name or description while the info loads.
            holder.setRightTitle("");
            holder.setRightTitleIcon(R.drawable.xhalo_diamond_38_38);

            holder.countView.setText(CountFormatter.formatLong(r.rankingValue));


            // Sets the margins of the count's parent layout to zero on every bind. That parent
            // must be a LinearLayout placed inside a LinearLayout, or the casts throw.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)((LinearLayout)holder.countView.getParent()).getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            ((LinearLayout)holder.countView.getParent()).setLayoutParams(layoutParams);

            holder.descriptionView.setText("");

            holder.nameView.setText("");



            // Only rank 1 gets the crown made visible here.
            if (r.ranking == 1) {
                holder.crownView.setVisibility(View.VISIBLE);
            }
            holder.uid = r.uid;
            LevelLogUtil.debug("ChatRoomRankListAdapter", "get user info at position:" + position);
            ContactInfoStruct userInfo = UserInfoLoader.getInstance().getUserInfoFromCache(r.uid);
            if (userInfo != null) {
                bindUserInfo(holder, userInfo, position);
            } else {
                // Clearing the avatar stops a recycled row from showing the former user's picture
                // until UserInfoCallback delivers this uid's info.
                holder.avatarView.setImageURI(null);
                UserInfoLoader.getInstance().getUserInfoByUidMultiple(r.uid, new UserInfoCallback(this, holder, position));
            }
        }



        void bindUserInfo(RankItemHolder holder, ContactInfoStruct userInfo, int position) {
            if (userInfo == null) {
                return;
            }
            // The seat number from getSeatOfUid decides the label: 1 to 254 shows the seat (for
            // example, 3 gives "3号麦"). Otherwise the owner is labelled "房主" and anyone else "听众"
            // in grey. The seat check comes first, so an owner on seat 2 shows "2号麦".
            String descMsg = "听众";
            short type = ChatRoomManager.getInstance().getRoomRegistry().getSeatOfUid(userInfo.uid);
            if(type > 0 && type < 255) {
                descMsg = String.valueOf(type) + "号麦";
                holder.descriptionView.setTextColor(Color.parseColor("#FFF53A67"));
            } else if (ChatRoomRanklistFragment.this.getRoomInfo().ownerUid == userInfo.uid) {
                descMsg = "房主";
                holder.descriptionView.setTextColor(Color.parseColor("#FFF53A67"));
            } else {
                holder.descriptionView.setTextColor(Color.parseColor("#FF838383"));
            }

            holder.descriptionView.setText(descMsg);


            // A cached avatar is always bound. An uncached one is loaded only when the list is
            // stopped or touch-scrolling and the row is visible; otherwise a null url is passed
            // with only the gender.
            if (AvatarPrefetcher.isCached(userInfo.headIconUrl)) {
                holder.avatarView.setAvatarUrlWithGender(userInfo.headIconUrl, userInfo.gender);
            } else {
                LevelLogUtil.debug("RankingAdapter", "position:" + position + ", isScrollStop:" + isScrollStop() + ", isTouchScroll:" + isTouchScroll() + ", isItemVisiable:" + isItemVisible(position));
                if (!isScrollStop() && !isTouchScroll() || !isItemVisible(position)) {
                    holder.avatarView.setAvatarUrlWithGender((String) null, userInfo.gender);
                } else {
                    holder.avatarView.setAvatarUrlWithGender(userInfo.headIconUrl, userInfo.gender);
                }
            }

            holder.nameView.setText(userInfo.name);
        }


    }


}
