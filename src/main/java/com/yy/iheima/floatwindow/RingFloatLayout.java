/*
 * Builds the ringing float panel from the ringing layout and exposes setters that fill in the
 * caller's name, number, location, avatar and a tag-based background. The constructor inflates the
 * layout and looks up the child views once, so the setters only change text, images and
 * visibility. showDialBackInfo switches from the caller view to a separate dial-back panel, and
 * setOnclick wires the cancel icon.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.yymeet.R;

public class RingFloatLayout extends FrameLayout {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set through setOnclick and attached only to the cancel icon.
     */
    private FloatingClickListener clickListener;
    /**
     * The float_windows container: it receives the tag background and is hidden when the dial-back
     * panel is shown.
     */
    private View rootView;

    public YYAvatar getmCallInCircleYYAvatar() {
        return callInCircleAvatar;
    }

    public ImageView getmYellowPageVIv() {
        return yellowPageIcon;
    }

    private YYAvatar callInCircleAvatar;
    private ImageView yellowPageIcon;

    private TextView nameText;
    private TextView phoneText;
    private ImageView cancelIcon;
    private TextView locationText;
    private View callFloatWindows;
    private TextView callInfoText;
    private TextView callDetailText;

    public RingFloatLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setOnclick(FloatingClickListener clickListener) {
        this.clickListener = clickListener;
        bindCancelListener();
    }

    private void bindCancelListener() {
        cancelIcon.setOnClickListener(clickListener);
    }

    /**
     * Runs from the constructor. Inflating with this as root attaches the layout directly to this
     * FrameLayout, and the casts assume the layout's ids have those view types.
     */
    private void initViews() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_ringing, this);
        rootView = findViewById(R.id.float_windows);

        callInCircleAvatar = (YYAvatar) findViewById(R.id.iv_call_out_avatar);
        yellowPageIcon = (ImageView) findViewById(R.id.iv_yellow_page_v);
        // Resource id 0 clears any background and image the layout set, so the yellow-page icon
        // starts blank until a caller sets one through its getter.
        yellowPageIcon.setBackgroundResource(0);
        yellowPageIcon.setImageResource(0);
        nameText = (TextView) findViewById(R.id.txt_call_out_name);
        phoneText = (TextView) findViewById(R.id.txt_call_out_phone);
        cancelIcon = (ImageView) findViewById(R.id.cancel_img);
        locationText = (TextView) findViewById(R.id.txt_call_out_location);

        callFloatWindows = findViewById(R.id.yymeet_call_float_windows);
        callInfoText = (TextView) findViewById(R.id.yymeet_call_info);
        callDetailText = (TextView) findViewById(R.id.yymeet_call_detail);
    }

    /**
     * An empty name puts the phone into the name row and hides the phone row, though the phone row
     * still gets its text; e.g. an empty name with phone 12345 shows 12345 once.
     */
    public void setCallerInfo(String name, String phone, String location) {
        if (nameText != null && !TextUtils.isEmpty(name)) {
            nameText.setText(name);
        } else if (nameText != null) {
            nameText.setText(phone);
            phoneText.setVisibility(View.GONE);
        }
        if (phoneText != null)
            phoneText.setText(phone);
        if (locationText != null)
            locationText.setText(location);
    }

    /**
     * Unlike setLocationVisibility, this always makes the location visible as well as setting its
     * text.
     */
    public void setLocation(String location) {
        if (locationText != null) {
            locationText.setText(location);
            locationText.setVisibility(View.VISIBLE);
        }
    }

    public void setLocationVisibility(int visibility) {
        if (locationText != null) {
            locationText.setVisibility(visibility);
        }
    }

    /**
     * An empty or null name hides the name row; none of the name setters make it visible again.
     */
    public void setName(String name) {
        if (nameText != null) {
            nameText.setText(name);
            if (TextUtils.isEmpty(name)) {
                nameText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as the String overload, for spanned text.
     */
    public void setName(SpannableString name) {
        if (nameText != null) {
            nameText.setText(name);
            if (TextUtils.isEmpty(name)) {
                nameText.setVisibility(View.GONE);
            }
        }
    }

    public void setName(SpannableStringBuilder name) {
        if (nameText != null) {
            nameText.setText(name);
            if (TextUtils.isEmpty(name)) {
                nameText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same hiding rule as setName.
     */
    public void setPredictName(SpannableString name) {
        if (nameText != null) {
            nameText.setText(name);
            if (TextUtils.isEmpty(name)) {
                nameText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visibility is reset to visible first, so a row hidden by an earlier empty phone reappears
     * once a non-empty one arrives.
     */
    public void setPhone(String phone) {
        if (phoneText != null) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(phone);
            if (TextUtils.isEmpty(phone)) {
                phoneText.setVisibility(View.GONE);
            }
        }
    }

    public void setPhone(SpannableString phone) {
        if (phoneText != null) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(phone);
            if (TextUtils.isEmpty(phone)) {
                phoneText.setVisibility(View.GONE);
            }
        }
    }

    public void setmCallOutPhoneVisibility(boolean istrue) {
        if (istrue) {
            phoneText.setVisibility(View.VISIBLE);
        } else {
            phoneText.setVisibility(View.GONE);
        }
    }

    public void setmCallInYYAvatar(String imageUrl) {
        if (callInCircleAvatar != null)
            callInCircleAvatar.setImageUrl(imageUrl);
    }

    /**
     * Shows the dial-back panel with the fixed info string and the phone formatted into the detail
     * string, then hides the normal caller container.
     */
    public void showDialBackInfo(String phone) {
        if (callFloatWindows != null) {
            callFloatWindows.setVisibility(View.VISIBLE);
        }
        if (callInfoText != null) {
            callInfoText.setText(R.string.callingfloat_nicemeet_phone);
        }
        if (callDetailText != null) {
            callDetailText.setText(context.getString(R.string.callingfloat_dialback_info, phone));
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * A null tag leaves the background unchanged.
     */
    public void setBackgroundByTagType(String tagType) {
        if (tagType != null) {
            // Padding is saved because setting a background resource can replace the view's
            // padding with the drawable's own padding; it is restored after the swap.
            int paddingLeft = rootView.getPaddingLeft();
            int paddingTop = rootView.getPaddingTop();
            int paddingRight = rootView.getPaddingRight();
            int paddingBottom = rootView.getPaddingBottom();

            // The two tag strings pick the fraud and harassment backgrounds; any other non-null
            // tag gets the default one.
            switch (tagType) {
                case "诈骗电话":
                    rootView.setBackgroundResource(R.drawable.ringfloatbg_cheat);
                    break;
                case "骚扰电话":
                    rootView.setBackgroundResource(R.drawable.ringfloatbg_abuse);
                    break;
                default:
                    rootView.setBackgroundResource(R.drawable.ringfloatbg);
                    break;
            }

            rootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
