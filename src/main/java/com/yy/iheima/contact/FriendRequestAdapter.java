/*
 * Backs a list of contacts with friend-request actions. Rows are appended in bulk, each wrapped
 * with a state: 1 for uids in the sent-request set or after an introduce request succeeds, 3 for
 * handled uids or after an add-friend request succeeds, and 0 otherwise. getView binds the name,
 * avatar and work summary, then, depending on displayMode, an add-friend button (mode 1) or an
 * introduce button (mode 2). A button click calls the service; on success, markState stores the
 * new state and redraws the list. Every outcome hides the hosting BaseActivity's progress
 * indicator.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.CommFriendDao;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FriendRequestAdapter extends BaseAdapter {

    Context context;
    private List<ContactItem> items = new ArrayList<ContactItem>();
    /**
     * Set by the caller: 1 binds the add-friend controls, 2 binds the introduce controls, and any
     * other value leaves both action views hidden.
     */
    public int displayMode ;
    /**
     * Used as the source of introduce requests and in the sent-request lookup; in mode 2 it also
     * decides whether the introduce button appears.
     */
    int sourceType;
    /**
     * Taken from ConfigOutlet.getChannel(). It stays 0 when the service is unbound, and a row
     * whose uid equals it shows no action.
     */
    private int currentUid;

    public FriendRequestAdapter(Context ctx, int st) {
        context = ctx;
        sourceType = st;
        try {
            currentUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // The check runs after assignment. dismissLoading casts context to BaseActivity, so any
        // other context, such as the application context, is rejected here.
        if (!(this.context instanceof BaseActivity)) {
            throw new IllegalArgumentException("Don't use Application context");
        }

    }

    /**
     * Pairs a contact with its row state: 0 by default, or 1 or 3 as set by the add methods or by
     * markState.
     */
    private class ContactItem {
        public ContactInfoStruct info;
        public int state;

        public ContactItem(ContactInfoStruct info){
            this.info = info;
        }
    }


    /**
     * Appends every contact and sets state 1 on those whose uid is in the sent-request set for
     * sourceType; a null or empty set leaves all at 0. Rows are appended, never replaced, so
     * passing the same list twice duplicates them.
     */
    public void addContactsMarkingAdded(List<ContactInfoStruct> userList){
        Set<Integer> sentUids = CommFriendDao.getSendReqFriendUids(context, sourceType, userList);
        if(sentUids != null && sentUids.size() > 0){
            for (ContactInfoStruct user : userList){
                ContactItem item = new ContactItem(user);
                if(sentUids.contains(user.uid)){
                    item.state = 1;
                }
                items.add(item);
            }
        }else {
            for (ContactInfoStruct user : userList){
                ContactItem item = new ContactItem(user);
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Works like addContactsMarkingAdded but uses the handled-uid set and state 3. For example, in
     * mode 1 a handled uid shows the wait-response text, unless the own-uid or isUserUid check
     * matches first.
     */
    public void addContactsMarkingPending(List<ContactInfoStruct> userList){
        Set<Integer> handledUids = FriendRequestUtils.getHandledUids(context);
        if(handledUids != null && handledUids.size() > 0){
            for (ContactInfoStruct user : userList){
                ContactItem item = new ContactItem(user);
                if(handledUids.contains(user.uid)){
                    item.state = 3;
                }
                items.add(item);
            }
        }else {
            for (ContactInfoStruct user : userList){
                ContactItem item = new ContactItem(user);
                items.add(item);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Matches by reference, not by uid, so only rows holding this same ContactInfoStruct object
     * change before the redraw.
     */
    private void markState(ContactInfoStruct info, int state) {
        for (ContactItem item : items) {
            if (item.info == info) {
                item.state = state;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is simply the row position, not anything taken from the contact.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets its views and its detail-opening listener once. A recycled row keeps them
        // but is reset, so no button or status text from its previous contact stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_request, null);
            holder = new ViewHolder();
            holder.findViews(convertView);
            // This one listener reads holder.uid at click time, and bindContact overwrites that
            // uid on every bind, so a click opens the row's current contact.
            holder.contentView.setOnClickListener(holder.acceptClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.reset();
        }

        ContactItem item = (ContactItem)getItem (position);
        bindContact(item.info, holder);

        switch (displayMode){
            case 1:
                holder.bindAddFriend(item.info, item.state);
                break;
            case 2:
                // In mode 2, the introduce controls appear only when ContactPool does not know
                // sourceType as a user uid; otherwise the row stays without actions.
                if(!ContactPool.getInstance().isUserUid(sourceType)){
                    holder.bindIntroduce (item.info, item.state);
                }
                break;
        }

        return convertView;
    }

    /**
     * The uid is copied first so the row click uses it; a blank name falls back to the no-name
     * text.
     */
    private void bindContact(ContactInfoStruct contact, ViewHolder holder) {
        holder.uid = contact.uid;
        if (!StringUtils.isBlank(contact.name)) {
            holder.nameText.setText(contact.name);
        } else {
            TextHighlighter.setNoNameText(holder.nameText);
        }

        holder.avatar.setAvatar(contact.headIconUrl, contact.gender);

        holder.requestText.setText(buildWorkExperience(contact));
    }

    private String buildWorkExperience(ContactInfoStruct contact){
        String workExperience = null;
        if(contact != null && contact.businessCard != null){
            StringBuilder builder = new StringBuilder();
            if(!TextUtils.isEmpty (contact.businessCard.company)){
                builder.append (contact.businessCard.company);
                if(!TextUtils.isEmpty (contact.businessCard.post)){
                    builder.append (" | ").append (contact.businessCard.post);
                }
            }else if(!TextUtils.isEmpty (contact.businessCard.post)){
                builder.append (contact.businessCard.post);
            }

            if(builder.length() == 0){
                if(!TextUtils.isEmpty (contact.businessCard.industry)){
                    builder.append (contact.businessCard.industry);
                    if(!TextUtils.isEmpty (contact.businessCard.industryDomain)){
                        builder.append (" | ").append (contact.businessCard.industryDomain);
                    }
                }else if(!TextUtils.isEmpty (contact.businessCard.industryDomain)){
                    builder.append (contact.businessCard.industryDomain);
                }
            }
            if(builder.length() == 0){
                workExperience = context.getString (R.string.commom_friends_empty_workexp);
            }else {
                workExperience = builder.toString();
            }
        }else {
            workExperience = context.getString (R.string.commom_friends_empty_workexp);
        }

        return workExperience;
    }

    /**
     * Holds one row's views and the uid last bound to it; the accept button's click listener is
     * replaced on every bind.
     */
    class ViewHolder {
        View contentView;
        YYAvatar avatar;
        TextView nameText;
        TextView requestText;
        TextView hasHandleText;
        Button acceptButton;
        int uid;
        View.OnClickListener acceptClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUtils.openContactDetail (context, uid, false, true, 0);
            }
        };

        private ViewHolder() {}

        /**
         * Must run once per inflated layout, before any bind. It leaves the button non-focusable
         * and both action views hidden.
         */
        public void findViews(View layout) {
            contentView = layout.findViewById (R.id.item_content);
            avatar = (YYAvatar) layout.findViewById(R.id.iv_avatar);
            nameText = (TextView) layout.findViewById(R.id.tv_name);
            requestText = (TextView) layout.findViewById(R.id.tv_request);
            hasHandleText  = (TextView) layout.findViewById(R.id.tv_hasHandle);
            acceptButton = (Button) layout.findViewById(R.id.btn_accept);

            acceptButton.setFocusable (false);
            hasHandleText.setVisibility (View.GONE);
            acceptButton.setVisibility (View.GONE);
        }

        /**
         * Repeats the hiding done in findViews, so a recycled row starts from the same blank
         * state.
         */
        private void reset(){
            acceptButton.setFocusable (false);
            hasHandleText.setVisibility (View.GONE);
            acceptButton.setVisibility (View.GONE);
        }

        /**
         * The cast relies on the constructor's BaseActivity check.
         */
        final void dismissLoading(){
            BaseActivity ui = (BaseActivity) context;
            ui.hideProgress();
        }

        /**
         * Sets a fresh listener on every bind, capturing this row's contact. A click sends an
         * introduce request with sourceType as the source. Success sets state 1 and reports the
         * unsigned uid; error code 3 shows the disconnected text and other codes show the generic
         * failure; an unbound service only hides progress.
         */
        public void bindIntroduce(final ContactInfoStruct struct, int state){
            acceptButton.setText(R.string.friendrequest_introduce_wish);
            acceptButton.setTextColor (acceptButton.getResources ().getColorStateList (R.drawable.blue_frame_btn_text));
            acceptButton.setBackgroundResource (R.drawable.frame_btn_gray);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OutletsApi.sendIntroduceWishRequest (struct.uid, sourceType, new ServiceCallback3(){
                            @Override public IBinder asBinder () {
                                return null;
                            }

                            @Override public void onSuccess () throws RemoteException{
                                markState(struct, 1);
                                Property prop = new Property ();
                                // Masking gives the unsigned value, so uid -2 is reported as
                                // 4294967294.
                                prop.putString("uid", String.valueOf (struct.uid & 0xFFFFFFFFL));
                                HiidoSDK.getInstance().reportEvent (UsagePrefs.eventAppId, "FriendRequestIntroduce", null, prop);
                                dismissLoading();
                            }

                            @Override public void onError (final int errorCode) throws RemoteException {
                                dismissLoading();
                                if (errorCode == 3) {
                                    Toast.makeText (context, R.string.error_disconnected, Toast.LENGTH_LONG).show ();
                                } else {
                                    Toast.makeText (context, R.string.error_failed, Toast.LENGTH_LONG).show ();
                                }
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        dismissLoading();
                    }

                }
            });

            // State 1 replaces the button with the sent text; any other state shows the button.
            if(state == 1) {
                hasHandleText.setText (R.string.friendrequest_introduce_sent);
                acceptButton.setVisibility (View.GONE);
                hasHandleText.setVisibility (View.VISIBLE);
            }else {
                acceptButton.setVisibility(View.VISIBLE);
                hasHandleText.setVisibility(View.GONE);
            }
        }

        /**
         * Checks run in order. The own uid hides both views, a uid ContactPool knows as a user
         * shows the already-added text, and state 3 shows the wait-response text. Any other state,
         * including 1, shows the add button with a fresh listener.
         */
        public void bindAddFriend(final ContactInfoStruct struct, int state){
            if(struct.uid == currentUid){
                acceptButton.setVisibility(View.GONE);
                hasHandleText.setVisibility(View.GONE);
            }else if (ContactPool.getInstance().isUserUid(struct.uid)){
                hasHandleText.setText(R.string.str_friendreq_already_added);
                acceptButton.setVisibility(View.GONE);
                hasHandleText.setVisibility(View.VISIBLE);
            }else{
                if(state == 3){
                    hasHandleText.setText(R.string.str_friendreq_wait_response);
                    acceptButton.setVisibility(View.GONE);
                    hasHandleText.setVisibility(View.VISIBLE);
                }else{
                    acceptButton.setVisibility(View.VISIBLE);
                    acceptButton.setText(R.string.btn_add_friend);
                    acceptButton.setTextColor(acceptButton.getResources ().getColorStateList (R.drawable.blue_frame_btn_text));
                    acceptButton.setBackgroundResource (R.drawable.frame_btn_gray);
                    acceptButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog opens with the contact's stored gender and
                            // AddBuddyFlags.create(3); the gender picked in the dialog is the one
                            // sent in the request.
                            ContactSelectDialog.show (context, struct.gender, AddBuddyFlags.create (3), new ContactSelectDialog.GenderPickerListener() {
                                @Override
                                public void onPicked(String message, final int gender) {
                                    try {
                                        // The user's own avatar URL, read when the gender is
                                        // picked, is passed as both avatar arguments. An unbound
                                        // service skips the request and only hides progress.
                                        String avatarUrl = ConfigOutlet.getAvatarUrl();
                                        FriendRequest.requestAddFriend(struct.uid, struct.name, avatarUrl, avatarUrl, (byte) 3, gender, new ServiceCallback3() {
                                            @Override
                                            public void onSuccess() throws RemoteException {
                                                // State 3 makes the redraw show the wait-response
                                                // text for this row.
                                                markState(struct, 3);
                                                Property prop = new Property ();
                                                prop.putString("uid", String.valueOf (struct.uid & 0xFFFFFFFFL));
                                                HiidoSDK.getInstance().reportEvent (UsagePrefs.eventAppId, "FriendRequestAdd", null, prop);

                                                dismissLoading();
                                            }

                                            @Override
                                            public IBinder asBinder() {
                                                return null;
                                            }

                                            @Override
                                            public void onError(int error) throws RemoteException {
                                                dismissLoading();
                                                // Code 3 shows the disconnected text; any other code
                                                // shows the sending-failed text.
                                                Toast.makeText (context, error == 3 ? R.string.error_disconnected : R.string.sending_request_failed, Toast.LENGTH_LONG).show ();
                                            }
                                        });
                                    } catch (YYServiceUnboundException e) {
                                        e.printStackTrace();
                                        dismissLoading();
                                    }
                                }
                            }
                            );
                        }
                    });
                }
            }
        }

    }
}
