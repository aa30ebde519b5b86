/*
 * Shows a report form as a dialog. The constructor inflates the layout and builds the list of
 * report targets from a Bundle. On submit, the checked reasons are combined into a bit mask, and
 * the report goes to the service through OutletsApi with an ImpeachDialogCallback that handles the
 * reply. Type 201 turns on restricted mode, in which ReasonCheckListener lets only one reason stay
 * checked.
 */
package com.yy.iheima.impeach;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.protocol.userinfo.UserNameInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class ImpeachDialog extends Dialog implements View.OnClickListener{
    /**
     * The boxes are package-visible so ReasonCheckListener can clear the unclicked ones.
     */
    CheckBox pornBox;
    CheckBox cheatBox;
    CheckBox abuseBox;
    CheckBox adBox;
	CheckBox politicsBox;
    private TextView remarkView;
    private TextView picEvidenceView;
    private Button submitButton;

    /**
     * Read from "extra_type" (default 0) and sent unchanged with the report.
     */
    private int type;
    /**
     * Rebuilt from zero on every submit click.
     */
    private int reasonMask;
    
    /**
     * Filled once in setupViews. ImpeachDialogCallback reads it again when the server replies.
     */
    List<UserNameInfo> userInfos=new ArrayList<UserNameInfo>();

    boolean restrictedMode=false;
    
    private CompoundButton.OnCheckedChangeListener checkListener=new ReasonCheckListener(this);
    
    /**
     * args must not be null, because setupViews reads from it directly.
     */
    public ImpeachDialog(Context context, int theme,Bundle args) {
        super(context, theme);
        setupViews(args);
    }

    private void setupViews(Bundle args) {
        setContentView(R.layout.activity_impeach);
        pornBox=(CheckBox)findViewById(R.id.item_impeach_porn);
        cheatBox=(CheckBox)findViewById(R.id.item_impeach_cheat);
        abuseBox=(CheckBox)findViewById(R.id.item_impeach_abuse);
        adBox=(CheckBox)findViewById(R.id.item_impeach_ad);
        politicsBox= (CheckBox)findViewById(R.id.item_impeach_politics);
        remarkView=(TextView)findViewById(R.id.item_impeach_remark);
        picEvidenceView=(TextView)findViewById(R.id.item_impeach_pic_evidence);
        submitButton=(Button)findViewById(R.id.item_impeach_summit);
        
        findViewById(R.id.ll_impeach_outside).setOnClickListener(this);
        // Both a touch outside the window and a click on the outer container (handled in onClick)
        // dismiss the dialog.
        setCanceledOnTouchOutside(true);
        
        remarkView.setOnClickListener(this);
        picEvidenceView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        
        type=args.getInt("extra_type",0);
        // Type 201 relabels the reasons, hides the cheat box, its divider and the extra section,
        // and turns on single-choice mode, so bit 2 cannot be chosen.
        if(type==201){
        	pornBox.setText("色情低俗");
        	abuseBox.setText("骚扰谩骂");
        	adBox.setText("垃圾广告");
        	politicsBox.setText("政治敏感");
            restrictedMode=true;
            findViewById(R.id.view_divider_impeach_cheat).setVisibility(View.GONE);
            findViewById(R.id.ll_more).setVisibility(View.GONE);
            cheatBox.setVisibility(View.GONE);
        }
        // The listeners are attached after the labels change, and they act only in restricted
        // mode.
        pornBox.setOnCheckedChangeListener(checkListener);
        cheatBox.setOnCheckedChangeListener(checkListener);
        abuseBox.setOnCheckedChangeListener(checkListener);
        adBox.setOnCheckedChangeListener(checkListener);
        politicsBox.setOnCheckedChangeListener(checkListener);
        
        // Each non-empty argument adds one entry tagged with a fixed number, in this order. Absent
        // or empty strings add nothing, so the list may end up empty.
        String uid=args.getString("extra_peer_uid");
        if(!TextUtils.isEmpty(uid))
            userInfos.add(new UserNameInfo(1 ,uid));
        String chatId=args.getString("extra_chat_id");
        if(!TextUtils.isEmpty(chatId))
            userInfos.add(new UserNameInfo(9, chatId));
        String callType=args.getString("extra_call_type");
        if(!TextUtils.isEmpty(callType))
            userInfos.add(new UserNameInfo(10, callType));
        String phoneNumber=args.getString("extra_phone_number");
        if(!TextUtils.isEmpty(phoneNumber))
            userInfos.add(new UserNameInfo(11, phoneNumber));
        String time=args.getString("extra_time");
        if(!TextUtils.isEmpty(time))
            userInfos.add(new UserNameInfo(12, time));
        String groupId=args.getString("extra_group_id");
        if(!TextUtils.isEmpty(groupId))
            userInfos.add(new UserNameInfo(7, groupId));
        String roomId=args.getString("extra_room_id");
        if(!TextUtils.isEmpty(roomId))
            userInfos.add(new UserNameInfo(8, roomId));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_impeach_outside:
            dismiss();
            break;
        case R.id.item_impeach_summit:
            // Each box sets its own bit: porn 1, cheat 2, abuse 4, ad 8, politics 0x10. For
            // example, abuse plus ad gives 4|8 = 12.
            reasonMask=0;
            if(pornBox.isChecked()) reasonMask|=1;
            if(cheatBox.isChecked()) reasonMask|=2;
            if(abuseBox.isChecked()) reasonMask|=4;
            if(adBox.isChecked()) reasonMask|=8;
			if(politicsBox.isChecked()) reasonMask|=0x10;
            // If nothing is checked, a tip is shown and the dialog stays open.
            if(reasonMask==0){
                Toast.makeText(getContext(), R.string.impeach_select_reason_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            // The remark is always empty here. The dialog is dismissed at once, before the server
            // replies, and the callback keeps its own reference to the dialog.
            submitImpeach(type, reasonMask, "", userInfos);
			dismiss();
            break;
        }

    }
    
    /**
     * 上报举报至服务器
     * @param type
     * @param reason
     * @param remark
     * @param userInfos
     */
    public void submitImpeach(int type, int reason, String remark, List<UserNameInfo> userInfos) {
        // The analytics uid comes from this dialog's own list, not from the userInfos parameter.
        // The entry whose uid field is 1 holds the peer uid added in setupViews; if several match,
        // the last one wins.
        Property property=new Property();
        if(this.userInfos!=null){
            for(UserNameInfo info:this.userInfos){
                if(info.uid==1){
                    property.putString("uid",info.name);
                }
            }
        }
        property.putString("reason", String.valueOf(reason)); 
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomImpeach", null, property);
        // The analytics event is sent even when offline. Only the server request is skipped, and a
        // no-network toast is shown instead.
        if(!LinkdHelper.isConnected()){
            Toast.makeText(getContext(), R.string.community_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The type is passed to the callback so it can recognise type-201 reports on success.
            OutletsApi.impeach(type, reason, remark, userInfos, new ImpeachDialogCallback(this,type));
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, the stack trace is printed and the user gets no toast.
            e.printStackTrace();
        }
    }
    
    @Override
    public void show() {
        super.show();
        // Records an entry event on every show, after the superclass has displayed the dialog.
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomEnterImpeach", null, null);
    }
}
