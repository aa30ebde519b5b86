/*
 * Shows one group join request and lets the user approve, reject or ignore it. onCreate reads the
 * GroupRequestData parcel and finishes if it is absent. It then fills the views, adds an ignore
 * button only for unhandled requests, registers a group listener on GroupController and starts
 * RequestLoadTask. That task runs handleJoinRequest in the background, which branches on the
 * group's attribute flags. Flag 8 registers this activity for ranking data that onUserRanking
 * shows as charm; flag 16 with a parent group queries the parent's member data and posts
 * ParentMembersTask through mainHandler.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.group.GroupRequestData;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.group.GetUserRankingListListener;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFlags.BitFlags;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class GroupRequestDetailActivity extends BaseActivity implements View.OnClickListener,GetUserRankingListListener {
    
    /**
     * Set once in onCreate from the intent. Later methods read it without null checks, which the
     * early finish in onCreate allows.
     */
    GroupRequestData requestData;

    private TextView groupNameView;
    private TextView nameView;
    private YYAvatar avatar;
    private TextView msgView;
    private View rejectView;
    private View passView;
    private GroupEventListener groupListener;
    private ContactInfoStruct contactInfo;
    private MutilWidgetRightTopbar topbar;
    private GenderAndAgeTextView genderAgeView;
    private TextView charmView;
    TextView reputationView;
    TextView joinTimeView;
    TextView roleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_group_request_detail);
        
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_group_request_title);

        nameView = (TextView)findViewById(R.id.group_request_name);
        groupNameView = (TextView)findViewById(R.id.group_request_group_name);
        genderAgeView = (GenderAndAgeTextView)findViewById(R.id.tv_gender_age);
        charmView = (TextView)findViewById(R.id.group_request_charm);
        reputationView = (TextView)findViewById(R.id.txt_family_repute);
        joinTimeView = (TextView)findViewById(R.id.txt_joined_family_time);
        roleView = (TextView)findViewById(R.id.txt_family_role);
        msgView = (TextView)findViewById(R.id.group_request_msg);
        passView = findViewById(R.id.pass_layout);
        rejectView = findViewById(R.id.reject_layout);
        avatar = (YYAvatar)findViewById(R.id.iv_avatar);
        avatar.setOnClickListener(this);

        passView.setOnClickListener(this);
        rejectView.setOnClickListener(this);

        requestData = getIntent().getParcelableExtra("group_request_data");
        //参数错误
        if(requestData == null){
            finish();
            return;
        }
        bindViews();
        setupTopbar();
        registerListener();
        new RequestLoadTask().execute();

    }

    /**
     * Does nothing; unlike the other settings screens, this one starts loading from onCreate.
     */
    @Override
    public void onServiceBound() {
    }
    
    private void registerListener(){
        groupListener = new RequestEventListener(this);
        // Registered on the controller rather than on a single group, and removed again in
        // onDestroy.
        GroupController.getInstance(this).addListener(groupListener);

    }
    private void setupTopbar(){
        // A handled request gets no ignore button, just as bindViews hides pass and reject for it.
        if(!requestData.hasHandled()){
            View customView = LayoutInflater.from(this).inflate(R.layout.xhalo_topbar_right_textview, null);
            topbar.addRightView(customView, true);

            RelativeLayout ignoreLayout = (RelativeLayout)customView.findViewById(R.id.right_single_layout);
            ignoreLayout.setOnClickListener(new IgnoreClickListener(this));
            
            TextView ignoreTv = (TextView)customView.findViewById(R.id.right_single_txt);
            ignoreTv.setText(R.string.xhalo_group_notify_option_ignore);
            
            ignoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化views
     */
    private void bindViews() {
        groupNameView.setText(buildNoticeText(requestData));
        // The leave message is formatted into the verify-title string.
        msgView.setText(getResources().getString(R.string.xhalo_group_verify_title,requestData.mLeaveMsg));

        // Looks up the contact by the requester's uid. If none is found, the avatar, name and
        // gender/age keep their layout defaults.
        contactInfo = ContactInfoUtils.getContactInfoByUid(this, requestData.mUid);
        if (contactInfo != null) {
            avatar.setImageUrl(contactInfo.headIconUrl);
            nameView.setText(contactInfo.name);
            genderAgeView.setGenderAndAge(contactInfo.gender ,contactInfo.birthday) ;   
        }

        //如果是处理过的通知，不再增加pass和reject
        if(requestData.hasHandled()){
            passView.setVisibility(View.GONE);
            rejectView.setVisibility(View.GONE);
        }
        
        // Flag 8 groups show the charm line, which onUserRanking fills later. Other groups show
        // reputation, join time and role instead.
        if (BitFlags.hasFlag8(requestData.groupAttr)) {
            charmView.setVisibility(View.VISIBLE);
        } else {
            reputationView.setVisibility(View.VISIBLE);
            joinTimeView.setVisibility(View.VISIBLE);
            roleView.setVisibility(View.VISIBLE);
        }
    }

    private CharSequence buildNoticeText(GroupRequestData data) {
        // Returns empty text unless both the requester name and the group name are present.
        // Otherwise it returns two colored spans: the fixed apply-to-join text followed by the
        // group name.
        return (TextUtils.isEmpty(data.mName) || TextUtils.isEmpty(data.groupName)) ? "" : Html
                .fromHtml("<font color=\"#000000\">"
                                + getResources().getString(R.string.xhalo_group_apply_joinin)
                                + "</font>"
                                + "<font color=\"#2496ec\">"
                                + data.groupName + "</font>");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pass_layout) {
            // Pass and reject differ only in the last argument, 1 for pass and 2 for reject. Both
            // require the network and show a progress dialog before sending.
            if (checkNetwork()) {
                showProgress(R.string.xhalo_group_option_ongoing);
                GroupController.getInstance(this).sendChatRoomOp(
                        requestData.mUid,requestData.reqSeqid,requestData.gid,
                        1);
            }
        } else if (id == R.id.reject_layout) {
            if (checkNetwork()) {
                showProgress(R.string.xhalo_group_option_ongoing);
                GroupController.getInstance(this).sendChatRoomOp(
                        requestData.mUid,requestData.reqSeqid,requestData.gid,
                        2);
            }
        } else if (id == R.id.iv_avatar) {
            // Opens the requester's contact page.
            ContactLauncher.openContactByUid(this, requestData.mUid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(groupListener != null){
            GroupController.getInstance(this).removeListener(groupListener);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserRanking(int uid, int charm, int family, int rank) throws RemoteException {
        // Ignored once the activity is finishing or finished. Only charm is used: a charm of 120,
        // for example, shows as the charm title followed by 120.
        if(isFinishedOrFinishing()){
            return;
        }
        charmView.setText(getString(R.string.xhalo_charm_title) + String.valueOf(charm));
    }

    @Override
    public void onError(int code) throws RemoteException {

    }

    private class RequestLoadTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected String getTag() {
            return "GroupRequestDetailActivity#LoadTask";
        }

        @Override
        protected Void doInBackground(Void... v) {
            // Runs off the main thread; onPostExecute is empty because results come back through
            // the callbacks.
            handleJoinRequest();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
        }
    }
    
    private void handleJoinRequest() {

        try {
            // Flag 8 is checked first, so a group that has both flags takes the ranking path. A
            // flag 16 group whose parentId is 0 issues no queries.
            if (BitFlags.hasFlag8(requestData.groupAttr)){
                GroupOutlet.listenGroupCommands(1, requestData.mUid, this);
            } else if (BitFlags.hasFlag16(requestData.groupAttr)){
                int[] uids = new int[]{requestData.mUid};
                if(requestData.parentId != 0){
                    queryParentGroup(uids, requestData.parentId);
                    queryMemberInfo(requestData.parentId, requestData.mUid);
                    updateParentMembers();
                }
            }

        } catch (YYServiceUnboundException e) {
            // An unbound service is only logged, and the views keep what bindViews set.
            e.printStackTrace();
        }

    }

    private void queryMemberInfo(long gid,int uid) throws YYServiceUnboundException {
        // Requests the requester's member info in the given group; QueryCallback receives the
        // reply.
        GroupOutlet.fetchMemberInfo(uid, gid, new QueryCallback(this));
    }
    
    private void queryParentGroup(int[] uids,long gid) throws YYServiceUnboundException {
        
        // Requests member data for the given uids in the parent group; ParentQueryCallback
        // receives the reply.
        GroupOutlet.fetchGroupMembersInfo(gid, uids,new ParentQueryCallback(this));
        
    }
    
    private void updateParentMembers() {
        // Reads the parent group from the database by the low unsigned 32 bits of parentId. A
        // missing record posts nothing.
        GroupInfo groupInfo = GroupDBUtils.loadGroup(this, ChatUtils.getLowUnsignedInt(requestData.parentId));
        if(groupInfo != null){
            mainHandler.post(new ParentMembersTask(this, groupInfo));
        }

    }

}
