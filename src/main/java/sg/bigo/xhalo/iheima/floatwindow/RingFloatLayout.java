/*
 * Inflates the ringing overlay and offers setters that the floating window service calls to show
 * name, phone, location and avatar, or to switch to the dial-back panel. Views are looked up once
 * in the constructor, and most setters null-check their view first. The cancel image reports
 * clicks only after setOnclick has been called.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;

public class RingFloatLayout extends FrameLayout {
    private Context context;
    private LayoutInflater inflater;
    private View floatWindowsLayout;
    private YYAvatar callInAvatar;
    private TextView nameText;
    private TextView phoneText;
    private ImageView cancelImage;
    private TextView locationText;

    private View meetCallLayout;
    private TextView meetCallInfoText;
    private TextView meetCallDetailText;

    private FloatClickListener clickListener;

    /**
     * Returns the caller avatar view so the service can load an image into it.
     */
    public YYAvatar getmCallInCircleYYAvatar() {
        return callInAvatar;
    }

    public RingFloatLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Must run after the constructor, which binds the cancel image it uses.
     */
    public void setOnclick(FloatClickListener onclick) {
        this.clickListener = onclick;
        bindCancelClick();
    }

    private void bindCancelClick() {
        cancelImage.setOnClickListener(clickListener);
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        // Inflating with this frame as root attaches the layout's children here; ids missing from
        // the layout leave their fields null, hence the null checks below.
        inflater.inflate(R.layout.xhalo_layout_ringing, this);

        floatWindowsLayout = (RelativeLayout) findViewById(R.id.float_windows);
        callInAvatar = (YYAvatar) findViewById(R.id.iv_call_out_avatar);
        nameText = (TextView) findViewById(R.id.txt_call_out_name);
        phoneText = (TextView) findViewById(R.id.txt_call_out_phone);
        cancelImage = (ImageView) findViewById(R.id.cancel_img);
        locationText = (TextView) findViewById(R.id.txt_call_out_location);

        meetCallLayout = findViewById(R.id.yymeet_call_float_windows);
        meetCallInfoText = (TextView) findViewById(R.id.yymeet_call_info);
        meetCallDetailText = (TextView) findViewById(R.id.yymeet_call_detail);
    }

    /**
     * With an empty name the name view shows the phone and the phone view is hidden. Example: ("",
     * "123", "loc") shows "123" as the name, hides the phone view and sets "loc".
     */
    public void updateCallInfo(String lineString, String lineString2, String lineString3) {
        if (nameText == null || TextUtils.isEmpty(lineString)) {
            if (nameText != null) {
                nameText.setText(lineString2);
                phoneText.setVisibility(View.GONE);
            }
        } else if (nameText != null) {
            nameText.setText(lineString);
        }
        if (phoneText != null) {
            phoneText.setText(lineString2);
        }
        if (locationText != null) {
            locationText.setText(lineString3);
        }
    }


    /**
     * Always makes the view visible, even for empty text.
     */
    public void setLocation(String lineString) {
        if (locationText != null) {
            locationText.setText(lineString);
            locationText.setVisibility(View.VISIBLE);
        }
    }

    public void setName(String lineString){
        if (nameText != null) {
            nameText.setText(lineString);
            // Hides on empty text but does not show it again when a later name is set.
            if (TextUtils.isEmpty(lineString)) {
                nameText.setVisibility(View.GONE);
            }
        }
    }

    public void setPhone(String lineString){
        if (phoneText != null) {
            // Made visible first so a non-empty number always shows, then hidden again if empty.
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(lineString);
            if (TextUtils.isEmpty(lineString)) {
                phoneText.setVisibility(View.GONE);
            }
        }
    }

    public void setmCallOutPhoneVisibility(boolean visiable) {
        if (visiable) {
            phoneText.setVisibility(View.VISIBLE);
        } else {
            phoneText.setVisibility(View.GONE);
        }
    }

    public void setmCallInYYAvatar(String url) {
        if (callInAvatar != null) {
            callInAvatar.setImageUrl(url);
        }
    }

    /**
     * Shows the dial-back panel with a fixed message and a detail line formatted with the given
     * name, and hides the regular caller panel.
     */
    public void showMeetCallInfo(String meetName) {
        if (meetCallLayout != null) {
            meetCallLayout.setVisibility(View.VISIBLE);
        }
        if (meetCallInfoText != null) {
            meetCallInfoText.setText(R.string.xhalo_callingfloat_nicemeet_phone);
        }
        if (meetCallDetailText != null) {
            String dialbackinfoString = this.context.getString(R.string.xhalo_callingfloat_dialback_info,
                    new Object[]{meetName});
            meetCallDetailText.setText(dialbackinfoString);
        }
        if (floatWindowsLayout != null) {
            floatWindowsLayout.setVisibility(View.GONE);
        }
    }
}
