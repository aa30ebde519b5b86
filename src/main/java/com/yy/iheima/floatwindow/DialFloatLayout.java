/*
 * A frame layout for a calling float window. It paints its own background and inflates the dialing
 * layout into itself, then keeps references to the name and number text, the waiting indicator,
 * the cancel image, the info area and the four call-control buttons. The constructor is the only
 * path: it stores the context and then calls initView, which needs that context to get its
 * inflater.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

public class DialFloatLayout extends FrameLayout {
    private Context context;
    private LayoutInflater inflater;
    /** name */
    private TextView nameText;

    /** tel */
    private TextView telText;

    /** wait for connect */
    private View waitingBar;

    /** cancel */
    private ImageView cancelImage;

    /** info */
    private LinearLayout infoLayout;
    /** minutes or phone */
    private TextView minOrPhoneView;

    /** seconds or location */
    private TextView secOrLocationView;

    /** silence */
    private Button silenceButton;

    /** hangup/cancel */
    private Button hangupButton;

    /** switch speaker mode */
    private Button speakerButton;

    /** show dial keyboard. */
    private Button keyboardButton;

    public DialFloatLayout(Context context) {
        super(context);
        // The context must be stored before initView runs, because the inflater is obtained from
        // this field.
        this.context = context;
        initView();
    }

    private void initView() {
        this.setBackgroundResource(R.drawable.callingfloat_bg);
        inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views as children, so every findViewById
        // lookup below must come after this call.
        inflater.inflate(R.layout.layout_dialing, this);
        // Each cast throws ClassCastException if the view with that id has another type, and
        // findViewById yields null if the id is absent.
        nameText = (TextView) this.findViewById(R.id.txt_call_out_name);
        telText = (TextView) this.findViewById(R.id.txt_call_out_tel);
        cancelImage = (ImageView) this.findViewById(R.id.cancel_img);
        // Kept as a plain View, so any view type under this id is accepted.
        waitingBar = this.findViewById(R.id.waitingBar);
        infoLayout = (LinearLayout) this.findViewById(R.id.info);

        minOrPhoneView = (TextView) this.findViewById(R.id.min_or_phone);
        secOrLocationView = (TextView) this.findViewById(R.id.sec_or_location);

        silenceButton = (Button) this.findViewById(R.id.bt_silence);
        hangupButton = (Button) this.findViewById(R.id.bt_hangup);
        speakerButton = (Button) this.findViewById(R.id.bt_speaker);
        keyboardButton = (Button) this.findViewById(R.id.bt_keyboard);

    }
}
