/*
 * Shows the chat room's member list on one page of a pager and opens action menus for tapped
 * members. Member data comes from ChatRoomManager's member manager: refreshMembers reads its
 * showing members and posts a MemberListUpdateTask to uiHandler. The manager callbacks
 * onListLoaded, onMemberUpdated, onMemberTextChanged and onBaseEvent each post UI work, or start a
 * refresh, only while the fragment is not gone. The fragment registers as a manager listener in
 * onResumeManually and unregisters in onPauseManually. onServiceBound fills myUid and the room
 * fields, and showMemberMenu compares my role with the tapped row's type to pick the menu items
 * and the listener.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomSeatListener;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.MenuDialog;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.listview.BaseListAdapter;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public class ChatRoomMemberFragmentInMoreFragment extends BaseFragment implements RoomSeatListener {

    private static final String LOG_TAG = ChatRoomMemberFragmentInMoreFragment.class.getSimpleName();

    RelativeLayout loadingView;

    PullToRefreshListView memberListView;

    MemberAdapter memberAdapter;

    OptionDialog.ChoiceDialogListener kickListener;

    OptionDialog.ChoiceDialogListener inviteListener;

    /**
     * visible gates refreshMembers. pendingLoad records that a refresh was asked for but deferred.
     * A non-zero pendingCount also defers a refresh.
     */
    boolean visible;
    boolean pendingLoad;
    int pendingCount = 0;

    private MenuDialog menuDialog;
    private View rootView;
    private byte roomType;


    /** current selected member on the list */
    ChatRoomData selectedMember;

    /** my uid */
    int myUid;

    /** the uid of the room owner */
    int ownerUid;

    long roomId;

    /**
     * initListView must run before setVisibleState(true), because that call reaches
     * refreshMembers, which reads memberAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.xhalo_fragment_chat_room_member_in_more_fragment, null);

        loadingView = (RelativeLayout) rootView.findViewById(R.id.chat_room_member_loading_view);
        initListView();
        // restore status
        setVisibleState(true);
        return rootView;
    }

    /**
     * Turning visibility on starts a refresh at once. Turning it off only stops later
     * refreshMembers calls from doing anything.
     */
    void setVisibleState(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            refreshMembers();
        }
    }

    /**
     * ChatRoomMoreFuncFragment.switchPage calls this when the member page is shown, so manager
     * events are received only while the page is active.
     */
    @Override
    public void onResumeManually() {
        super.onResumeManually();
        ChatRoomManager.getInstance().getMemberManager().addListener(this);
    }

    /**
     * Pairs with onResumeManually. Without it the manager would keep calling back into a page that
     * is hidden.
     */
    @Override
    public void onPauseManually() {
        super.onPauseManually();
        ChatRoomManager.getInstance().getMemberManager().removeListener(this);
    }

    final List<Integer> getMemberUids() {
        return ChatRoomManager.getInstance().getMemberManager().getUids();
    }

    /**
     * Mode.BOTH allows pulling from the top and from the bottom. Both gestures go to
     * MemberListRefreshListener.
     */
    private void initListView() {
        memberListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_room_member_view);
        memberAdapter = new MemberAdapter();
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemClickListener(new MemberItemClickListener(this));
        memberListView.setMode(PullToRefreshBase.Mode.BOTH);
        memberListView.setScrollingWhileRefreshingEnabled(true);
        memberListView.setOnRefreshListener(new MemberListRefreshListener(this));
    }

    //显示item点击弹出的menu
    synchronized void showMemberMenu(ChatRoomData data) {
        int myRole = ChatRoomManager.getInstance().getMemberManager().getRole(myUid);
        this.selectedMember = data;

        if (inviteListener == null) {
            inviteListener = new MoreMenuListener(this);
        }

        if (kickListener == null) {
            kickListener = new KickConfirmListener(this);
        }

        menuDialog = new MenuDialog(getActivity());

        // Opacity 1 to 8 is the same range that bindData uses to show the on-mic icon.
        if ((selectedMember.opacity >= 1 && selectedMember.opacity <= 8)
                && myRole > selectedMember.type) {//此人在线并且是麦上用户，而且我身份大，显示踢出房间
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_kick));
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_profile));

            menuDialog.addItem(selectedMember.maxUsers, 0);
            menuDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
            menuDialog.setListener(kickListener);
            menuDialog.show();

        } else if ((selectedMember.opacity >= 1 && selectedMember.opacity <= 8)) {
            return;

        } else if (myRole > selectedMember.type) {
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_invite_on_mic));
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_profile));
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_kick));
            menuDialog.addItem(selectedMember.maxUsers, 0);
            menuDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
            menuDialog.setListener(new MemberMenuListener(this));
            menuDialog.show();

        } else {
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_invite_on_mic));
            menuDialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_profile));
            menuDialog.addItem(selectedMember.maxUsers, 0);
            menuDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
            menuDialog.setListener(inviteListener);
            menuDialog.show();
        }
    }

    /**
     * Posting to uiHandler moves the adapter update onto the UI thread, since manager callbacks
     * may arrive on another thread. The log line guards against a null list.
     */
    private void handleMemberChange(final List<ChatRoomData> members) {
        LevelLogUtil.debug(LOG_TAG, "handleGroupMemberChange() : members.size = " + (members == null ? 0 : members.size()) + ", thread id = "
                + Thread.currentThread().getId());
        uiHandler.post(new MemberListUpdateTask(this, members));
    }

    /**
     * When GroupCallManager has no room info, ownerUid, roomId and roomType keep their previous
     * values.
     */
    private void loadRoomInfo() {
        RoomInfo info = GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo();
        if (info != null) {
            String roomName = info.roomName;
            ownerUid = info.ownerUid;
            roomId = info.roomId;
            roomType = info.type;

        }
    }

    /**
     * If the service is unbound, myUid keeps its old value (0 at first), and room info is still
     * loaded.
     */
    @Override
    protected void onServiceBound() {
        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        loadRoomInfo();
    }

    /**
     * The adapter is detached before super.onDestroy, so the list no longer holds the adapter.
     */
    @Override
    public void onDestroy() {
        memberListView.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Hiding the loading view is posted to the UI thread, and skipped once the fragment is gone.
     */
    @Override
    public void onListLoaded() {
        if (!isFragmentGone()) {
            uiHandler.post(new ProgressHideTask(this));
        }
    }

    /**
     * The list is rebuilt only when visible, pendingCount is 0 and the adapter reports loaded.
     * Otherwise pendingLoad is set to true, and nothing is posted.
     */
    public void refreshMembers() {
        if (visible) {
            if (pendingCount != 0) {
                pendingLoad = true;
            } else if (!memberAdapter.isLoaded()) {
                pendingLoad = true;
            } else {
                pendingLoad = false;
                handleMemberChange(ChatRoomManager.getInstance().getMemberManager().getShowingMembers());
            }
        }
    }

    /**
     * The resource id is passed to ToastResIdTask on the UI thread, so the callback itself touches
     * no views.
     */
    @Override
    public void onMemberUpdated(final int resId) {
        if (!isFragmentGone()) {
            uiHandler.post(new ToastResIdTask(this, resId));
        }
    }

    @Override
    public void onMemberTextChanged(final String text) {
        if (!isFragmentGone()) {
            uiHandler.post(new ToastTextTask(this, text));
        }
    }

    /**
     * A generic manager event simply reruns refreshMembers, and with it the same visibility and
     * loaded checks.
     */
    @Override
    public void onBaseEvent() {
        if (!isFragmentGone()) {
            refreshMembers();
        }
    }

    /**
     * Tapping my own uid reports a statistics event and opens my contact page directly. Any other
     * uid gets a one-item profile menu handled by MemberProfileMenuListener.
     */
    final void showMemberProfile(int profileUid) {
        if (profileUid == myUid) {
            // 统计点击自己头像的信息
            Property property = new Property();
            // The mask reads the int uid as unsigned. For example, -1 becomes "4294967295" instead
            // of "-1".
            property.putString("uid", String.valueOf(profileUid & 0xFFFFFFFFL));
            HiidoSDK.getInstance().reportEvent(
                HiidoConstants.uid, "yy_room_ShowProfile", null, property);
            ContactLauncher.openContactByUid(getActivity(), profileUid);
        } else {
            MenuDialog dialog = new MenuDialog(getActivity());
            dialog.addItem(getResources().getString(R.string.xhalo_room_micseat_menu_profile));
            dialog.addItem(profileUid, 0);
            dialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
            dialog.setListener(new MemberProfileMenuListener(this, profileUid));
            dialog.show();
        }
    }

    /**
     * Keeps its own copy of the rows shown. It starts group info lookups through a GroupInfoCache,
     * whose cache release() empties.
     */
    class MemberAdapter extends BaseListAdapter {

        private GroupInfoCache profileLoader = new GroupInfoCache();

        private List<ChatRoomData> members = new ArrayList<ChatRoomData>();

        /**
         * The list is copied, so later changes to the caller's list do not change the rows. Null
         * gives an empty list. No change notice is sent here, so callers other than clearData must
         * notify.
         */
        public void setMembers(List<ChatRoomData> members) {
            List<ChatRoomData> list = new ArrayList<ChatRoomData>();
            if (members != null) {
                list.addAll(members);
            }
            this.members = list;
        }

        /** Drops the rows shown, before the list is loaded again. */
        public void clearData() {
            setMembers(null);
            notifyDataSetChanged();
        }

        public void release() {
            profileLoader.clearCache();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int pos) {
            // An index out of range returns null instead of throwing.
            return pos >= 0 && pos < members.size() ? members.get(pos) : null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * A recycled row reuses its holder and hides familyNameView again, so a family name from
         * an earlier row is not shown until this row's lookup sets it.
         */
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            MemberViewHolder holder = null;
            if (convertView != null) {
                holder = (MemberViewHolder) convertView.getTag();
                holder.familyNameView.setVisibility(View.GONE);
            } else {
                convertView = View.inflate(getActivity(), R.layout.xhalo_item_chat_room_member_list, null);
                holder = new MemberViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }
            
            // Odd positions get the tinted background and even ones are transparent. For example,
            // rows 1 and 3 are tinted and rows 0 and 2 are clear.
            if (pos % 2 == 1) {
                holder.rootView.setBackgroundColor(getResources().getColor(R.color.color14000000));
            } else {
                holder.rootView.setBackgroundColor(getResources().getColor(R.color.xhalo_transparent));
            }

            Object obj = getItem(pos);
            holder.member = (ChatRoomData) obj;

            holder.bindData(getActivity(), isLoaded());
            long createTime = holder.member.createTime;

            // A lookup is started only for a non-zero createTime. GroupInfoCallback receives the
            // holder, so it can update the row's views.
            if (createTime != 0) {
                profileLoader.fetchGroupInfo(createTime, new GroupInfoCallback(this, holder));
            }

            return convertView;
        }
    }

    /**
     * Caches a row's views once in bindViews and holds the member bound to the row, so getView
     * avoids repeated findViewById calls.
     */
    static class MemberViewHolder {
        RelativeLayout rootView;
        TextView nameView;
        YYAvatar avatarView;
        CheckBox checkBox;
        ImageView micIcon;
        TextView signupView;
        GenderAndAgeTextView genderAgeView;
        ChatRoomData member;
        TextView familyNameView;



        public void bindViews(View view) {
            rootView = (RelativeLayout) view.findViewById(R.id.rl_root_view);
            avatarView = (YYAvatar) view.findViewById(R.id.img_avatar);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            micIcon = (ImageView) view.findViewById(R.id.img_on_mic);
            checkBox = (CheckBox) view.findViewById(R.id.item_cb);
            signupView = (TextView) view.findViewById(R.id.tv_signup);
            genderAgeView = (GenderAndAgeTextView) view.findViewById(R.id.tv_gender_age);
            familyNameView =(TextView) view.findViewById(R.id.tv_family_name);
        }

        /**
         * The checkbox is always hidden. With a null member only the avatar is cleared, and the
         * text views keep old values. The avatar is loaded only when success is true, which
         * getView takes from isLoaded.
         */
        public void bindData(Context ctx, boolean success) {
            checkBox.setVisibility(View.GONE);
            if (member == null) {
                avatarView.setImageUrl(null);
            } else {
                genderAgeView.setGenderAndAge(member.backgroundUrl, member.iconUrl);
                signupView.setText(member.announcement);
                nameView.setText(member.name);

                if (success) {
                    avatarView.setAvatarUrlWithGender(member.tag, member.backgroundUrl);
                }
            }


            if(member != null){
                //房主
                if(member.type == 2){
                    micIcon.setVisibility(View.VISIBLE);
                    micIcon.setImageResource(R.drawable.xhalo_ic_item_room_list_owner);
                    //麦上人士
                }else if(member.opacity<=8&&member.opacity>0){
                    micIcon.setVisibility(View.VISIBLE);
                    micIcon.setImageResource(R.drawable.xhalo_ic_item_room_list_on_mic);
                }else{
                    micIcon.setVisibility(View.GONE);
                }
            }else{
                micIcon.setVisibility(View.GONE);
            }
            
        }
    }

}
