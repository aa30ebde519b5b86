/*
 * Dialog for a friend identified by a numeric contact id. On construction it looks up the friend
 * record and the contact info record, picks a display name, gender, birthday and avatar URL from
 * them, and binds these to the views. The three buttons share the dialog as their click listener.
 * They start a voice call, open the chat timeline or start a video call for the same id, and each
 * action closes the dialog. Voice and video calls need a network connection and show a toast
 * without one.
 */
package sg.bigo.xhalo.iheima.calllog.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.NetworkUtil;

public class FriendDetailDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = FriendDetailDialog.class.getSimpleName();

    private Context context;
    private TextView nameView;
    private GenderAndAgeTextView genderAgeView;
    private YYAvatar avatarView;

    public Button dialButton;
    public Button smsButton;
    public Button videoButton;
    private int contactId;

    public FriendDetailDialog(Context context, int contactId) {
        super(context, R.style.XhaloAlertDialog);

        this.context = context;
        // Kept for the lookups in bindContactInfo and for every action in onClick.
        this.contactId = contactId;

        View root = View.inflate(getContext(), R.layout.xhalo_dialog_calllog_friend_detail, null);
        avatarView = (YYAvatar) root.findViewById(R.id.iv_avatar);
        nameView = (TextView) root.findViewById(R.id.tv_user_name);
        genderAgeView = (GenderAndAgeTextView) root.findViewById(R.id.tv_gender_and_age);
        dialButton = (Button) root.findViewById(R.id.btn_dial);
        smsButton = (Button) root.findViewById(R.id.btn_sms);
        videoButton = (Button) root.findViewById(R.id.btn_video);

        dialButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        setContentView(root);
        setCanceledOnTouchOutside(true);

        // Runs after every view is found, because it writes to them.
        bindContactInfo();

    }


    public void setDisplayName(String name) {
        // An empty name hides the view, and the text is set either way.
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
        nameView.setText(name);
    }

    private void bindContactInfo() {
        String remark = "";
        String name ="";
        String iconUrl = null;
        String gender = null;
        String birthday = null;
        // Two sources: the friend record gives the base values, and the contact info can override
        // them.
        SimpleContactStruct friend = ContactInfoUtils.getFriendByUid(context, contactId);

        ContactInfoStruct contactInfoStruct = ContactInfoUtils.getContactInfoByUid(context,
                contactId);

        if (null != friend) {
            name = friend.displayname;
            iconUrl = friend.headiconUrl;
            gender = friend.gender;
            birthday = friend.birthday;
        }

        if (null != contactInfoStruct) {
            // Name priority is the contact remark, then the contact name when the friend name is
            // empty, then the friend name. For example, with no remark and a friend name of "A",
            // the result is "A".
            if (null != contactInfoStruct && !TextUtils.isEmpty(contactInfoStruct.remark)) {
                remark = contactInfoStruct.remark;
            } else if (TextUtils.isEmpty(name)) {
                remark = contactInfoStruct.name;
            } else {
                remark = name;
            }

            // The friend's icon wins, and the contact icon fills in only when the friend's is
            // empty.
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = contactInfoStruct.headIconUrl;
            }

            // Gender and birthday from contact info always replace the friend values, even when
            // they are null.
            gender = contactInfoStruct.gender;
            birthday = contactInfoStruct.birthday;
        } else {
            // Without contact info the friend name is used, or the empty string when there is no
            // friend record either.
            remark = name;
        }

        // Falls back to a localized unknown-person string when no name was found.
        if (TextUtils.isEmpty(remark)) {
            remark = context.getString(R.string.xhalo_chat_p2p_call_unknown_people);
        }


        setDisplayName(remark);
        // Gets whatever gender and birthday remain, which may be null when neither record supplied
        // them.
        genderAgeView.setGenderAndAge(gender, birthday);

        // The log line prints the view object itself, not the user id.
        LevelLogUtil.info(TAG, "showAvatarAndName toUid(" + nameView + ") displayName(" + remark + ")");

        if (avatarView != null && nameView != null) {
            setDisplayName(remark);

            if (!TextUtils.isEmpty(iconUrl)) {
                avatarView.setValidImageUrl(iconUrl, 1);
            } else {
                Drawable defaultIcon = null;
                if (defaultIcon != null) {
                    Bitmap bitmap = ((BitmapDrawable)defaultIcon).getBitmap();
                    if (bitmap != null) {
                        bitmap = ImageSaver.cropBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                        avatarView.setImageBitmap(bitmap);
                    }
                } else {
                    avatarView.setValidImageUrl(iconUrl, 1);
                }
            }
        }

        // Runs after the branches above, so the avatar always receives the final URL through
        // setImageUrl as well.
        avatarView.setImageUrl(iconUrl);

    }


    @Override
    public void onClick(View v) {
        // The buttons are told apart by view id, and every branch dismisses the dialog.
        if (v.getId() == R.id.btn_dial) {
            // Offline, the dial button shows a toast and closes without calling.
            if (!NetworkUtil.isNetworkConnected(context)) {
                Toast.makeText(context, R.string.xhalo_dial_without_network_tip, Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                // The cast needs the context passed to the constructor to be an Activity, or it
                // throws ClassCastException.
                PhoneCallUtil.startP2pCall((Activity) context, contactId, null, null, null);
                dismiss();
            }
        } else if (v.getId() == R.id.btn_sms) {
            // Opening the chat timeline has no network check.
            PhoneCallUtil.openChatTimeline(context, contactId);
            dismiss();
        } else if (v.getId() == R.id.btn_video) {
            // Same offline rule as dialing: a toast, then close.
            if (!NetworkUtil.isNetworkConnected(context)) {
                Toast.makeText(context, R.string.xhalo_dial_without_network_tip, Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                // Has the same Activity-cast requirement as the voice call.
                PhoneCallUtil.videoCallFriend((Activity) context, contactId);
                dismiss();
            }
        }

    }
}
