/*
 * Shows an animated guide before a free dialback call and then starts that call. onCreate reads
 * the CallParams from the intent, resolves the callee's contact id and display name, fills the
 * message text and waits for the guide view's completion callback, which calls startDialbackCall.
 * onServiceBound loads the user's own avatar details and then refreshAvatars fills both avatars.
 * For the callee it falls back from a cached contact photo to stored contact info and finally to a
 * lookup by phone number.
 */
package com.yy.iheima.chat.call;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactEntry;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactsCache;
import com.yy.iheima.content.ChatTypeHelper;
import com.yy.iheima.content.ContactInfoHelper;
import com.yy.iheima.image.avatar.CallInCircleYYAvatar;
import com.yy.iheima.outlets.AccountInfo;
import com.yy.iheima.outlets.PhoneLookup;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.SettingsPref;
import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.DialbackCallSplashGuideView;
import com.yy.sdk.call.data.CallParams;
import com.yy.yymeet.R;

/**
 * Shows the splash guide animation before a free dialback call is started.
 */
public class DialbackCallSplashGuideActivity extends BaseActivity {
    
    /**
     * These three are filled from AccountInfo in onServiceBound and keep their previous values if
     * that read throws.
     */
    private int myUid;
    private String myAvatarUrl;
    private String myAvatarPath;
    /**
     * When empty, refreshAvatars falls back to the contact photo and the lookup chain.
     */
    private String outAvatarUrl;
    
    // call params  
    
    CallParams callParams;
    String phoneNumber;
    private String callerName;
    private int contactId;
    /**
     * 0 and -1 both mean no local contact is known.
     */
    private long contactRawId;
    private String displayName;
    
    
    private DialbackCallSplashGuideView guideView;
    
    private ImageView weihuiAvatarView;
    private CallInCircleYYAvatar myAvatarView;
    CallInCircleYYAvatar callOutAvatarView;
    private TextView callOutMsgView;
    
    
    /**
     * Tries names in order: the cached contact found by phone, the cached name for the phone, the
     * stored contact info, then the raw contact entry. If none of these gives a name, it uses the
     * phone number with any "+86" prefix removed.
     */
    private String resolveDisplayName(String callerPhone) {
        String name = null;
        int contactId_tmp = ContactsCache.getInstance().getUidByPhone(callerPhone);
        if(contactId_tmp != 0) {
            SimpleContactStruct simple = ContactsCache.getInstance().getSimpleContact(contactId_tmp);
            if(simple != null && !TextUtils.isEmpty(simple.name)) {
                name = simple.name;
            }
        }

        if(TextUtils.isEmpty(name)) {
            name = ContactsCache.getInstance().getNameByPhone(callerPhone);
        }

        if(TextUtils.isEmpty(name)) {
            if(contactId_tmp != 0) {
                ContactInfoStruct contactInfo = ContactInfoHelper.getContactInfo(this, contactId_tmp);
                // Returns at once, skipping the raw-contact lookup and the prefix stripping, so a
                // missing contactInfo yields the phone exactly as given.
                return contactInfo != null ? contactInfo.name : callerPhone;
            }
            if(contactRawId != 0L &&  contactRawId != -1L) {
                ContactEntry c = ContactsCache.getInstance().getContactById(contactRawId);
                name = c == null ? "" : c.name;
            }
            // With no name, "+86123" becomes "123", while a number without that prefix is returned
            // unchanged.
            return name != null && !TextUtils.isEmpty(name) ? name : (callerPhone.startsWith("+86") ? callerPhone.substring(3) : callerPhone);
        }
        return name;
    }

    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dial_back_call_splash_guide);
        
        // Read the call parameters from the intent
        callParams = getIntent().getParcelableExtra("extra_call_params");
        // The intent must carry extra_call_params, since its fields are read here without a null
        // check.
        this.callerName = callParams.callerName;
        this.phoneNumber = callParams.phoneNumber;
        this.contactId = callParams.uid;
        // contactRawId still holds its default 0 on creation, so this lookup runs, and it has to
        // come before resolveDisplayName, which reads contactRawId.
        if (contactRawId == -1L || contactRawId == 0L) {
            String normalizeNumber = PhoneNumUtil.normalize(this, phoneNumber);
            this.contactRawId = ContactsCache.getInstance()
                    .getContactIdByPhone(normalizeNumber);
        }
        this.displayName = resolveDisplayName(phoneNumber);
        
        
        guideView = (DialbackCallSplashGuideView) findViewById(R.id.layout_animation_guide);
        weihuiAvatarView = (ImageView) guideView.findViewById(R.id.iv_weihui_avatar);
        myAvatarView = (CallInCircleYYAvatar) guideView.findViewById(R.id.iv_my_avatar);
        callOutAvatarView = (CallInCircleYYAvatar) guideView.findViewById(R.id.iv_call_out_avatar);
        callOutMsgView = (TextView) guideView.findViewById(R.id.txt_call_out_msg);
        callOutMsgView.setText( String.format(getString(R.string.chat_p2p_dialback_free_call), this.displayName) );
        // The call is started only when the guide animation reports completion, not when the
        // activity opens.
        guideView.setCallOutListener(new DialbackCallSplashGuideView.OnCallListener() {
            @Override
            public void onComplete() {
                startDialbackCall();
            }
        });
    }
    
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        try {
            // If the service is unbound these fields keep their previous values, and
            // refreshAvatars still runs with whatever they hold.
            myUid = AccountInfo.getUid();
            myAvatarUrl = AccountInfo.getAvatarUrl();
            myAvatarPath = AccountInfo.getAvatarPath();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        refreshAvatars();
    }
    
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Consuming the back key keeps the guide from being closed before the call starts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * The user's own avatar prefers the URL and falls back to the local path. The callee avatar
     * uses outAvatarUrl, then the cached contact photo, and otherwise a blank avatar followed by
     * loadCalleeAvatar.
     */
    private void refreshAvatars() {
        if (!TextUtils.isEmpty(myAvatarUrl))
            myAvatarView.setAvatarUrl(myAvatarUrl);
        else
            myAvatarView.setAvatar(null, myAvatarPath);
        
        if (!TextUtils.isEmpty(outAvatarUrl))
            callOutAvatarView.setAvatarUrl(outAvatarUrl);
        else {
            CalleePhotoListener f = new CalleePhotoListener(this) ;
            BitmapDrawable d = ContactsCache.getInstance().getContactPhoto(contactRawId, f);
            if (d != null) {
                Bitmap bitmap = d.getBitmap();
                if (bitmap != null) {
                    // The crop size is the shorter side, so a 200x300 photo is cropped to 200.
                    Bitmap bmp = BitmapUtil.cropBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                    callOutAvatarView.setImageBitmap(bmp);
                } else {
                    // Clears to the default avatar first, so something shows while
                    // loadCalleeAvatar searches.
                    callOutAvatarView.setAvatar((String) null, (String) null);
                    loadCalleeAvatar();
                 }
            } else {
                callOutAvatarView.setAvatar((String) null, (String) null);
                loadCalleeAvatar();
            }
        }
    }
    
    /**
     * contactId comes from callParams.uid and 0 or -1 means none. Stored contact info is used
     * first, with avatarUrl before altAvatarUrl and avatarPath in both cases. Only when neither
     * URL exists does it start a phone lookup, handing the result to CalleeLookupCallback.
     */
    final void loadCalleeAvatar() {
        boolean calleeAvatar = false;
        if (contactId != 0 && contactId != -1) {
            // use the avatar from the stored contact info, if there is one
            ContactInfoStruct contactInfo = ContactInfoHelper.getContactInfo(this, contactId);
            if (contactInfo != null ) {
                if (!TextUtils.isEmpty(contactInfo.avatarUrl)) {
                    callOutAvatarView.setAvatar(contactInfo.avatarUrl, contactInfo.avatarPath);
                    calleeAvatar = true;
                } else if (!TextUtils.isEmpty(contactInfo.altAvatarUrl)) {
                    callOutAvatarView.setAvatar(contactInfo.altAvatarUrl, contactInfo.avatarPath);
                    calleeAvatar = true;
                }
            }
        }
        if (!calleeAvatar) {
            // The number is normalized the same way as for the contact id lookup in onCreate.
            final String normalizeNumber = PhoneNumUtil.normalize(this, phoneNumber) ;
            // fetch the callee's avatar by phone number
            try {
                PhoneLookup.fetchUserByPhone(normalizeNumber,
                        new CalleeLookupCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * The guide preference is turned off before the launch, so it stays off even if starting the
     * call activity fails.
     */
    final void startDialbackCall() {
        SettingsPref.setDialbackGuideEnabled(MyApplication.getAppContext(), false);
        
        try {
            Intent intent = new Intent(this, DialbackCallActivity.class);
            // The chat id is derived from the callee uid, and the same CallParams object is passed
            // on unchanged.
            intent.putExtra("extra_chat_id", ChatTypeHelper.getChatId(callParams.uid));
            intent.putExtra("extra_direction", 1);
            intent.putExtra("extra_calltype", 1);
            intent.putExtra("extra_call_params", callParams);
            startActivity(intent);
        } catch (Exception e) {
            // A failed launch is only logged, and this activity stays open.
            e.printStackTrace();
        }
    }
}
