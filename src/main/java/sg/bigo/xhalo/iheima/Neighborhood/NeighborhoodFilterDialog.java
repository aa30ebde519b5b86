/*
 * Presents a dialog for choosing a neighbour filter by gender and by a login-time window, and
 * saves each choice to a private preferences file the moment it is tapped. The constructor
 * inflates the layout, wires every option and the negative button to onClick, sizes the window,
 * and then restores the saved choices so the highlighted options match what is stored. onClick
 * both saves the value and restyles the option group. savedGender and savedLoginTime let callers
 * read back the stored filter, and the positive button is left for the caller to wire.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public class NeighborhoodFilterDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = NeighborhoodFilterDialog.class.getSimpleName();

    /**
     * Values stored under neighbor_login_time: 900, 3600, 86400 and 259200. loginTimeOptionView
     * matches them exactly, so a stored value that is none of these falls back to the 60-minute
     * option.
     */
    public static final int LOGIN_TIME_15MIN = 15 * 60;
    public static final int LOGIN_TIME_1HOUR = 60 * 60;
    public static final int LOGIN_TIME_1DAY = 1 * 24 * 60 * 60;
    public static final int LOGIN_TIME_3DAYS = 3 * 24 * 60 * 60;
    private TextView genderAllView;
    private TextView genderMaleView;
    private TextView genderFemaleView;
    private TextView loginTime15minView;
    private TextView loginTime60minView;
    private TextView loginTime1dayView;
    private TextView loginTime3dayView;

    private SharedPreferences preferences;

    /**
     * Public so the caller can attach its own handlers; the constructor wires only the negative
     * button.
     */
    public Button positiveButton;
    public Button negativeButton;

    private Context context;

    public NeighborhoodFilterDialog(Context context) {
        super(context, R.style.XhaloAlertDialog);
        this.context = context;
        final View view = View.inflate(getContext(), R.layout.xhalo_dialog_neighborhood_filter, null);
        genderAllView = (TextView) view.findViewById(R.id.tv_gender_all);
        genderMaleView = (TextView) view.findViewById(R.id.tv_gender_male);
        genderFemaleView = (TextView) view.findViewById(R.id.tv_gender_female);
        loginTime15minView = (TextView) view.findViewById(R.id.tv_login_time_15min);
        loginTime60minView = (TextView) view.findViewById(R.id.tv_login_time_60min);
        loginTime1dayView = (TextView) view.findViewById(R.id.tv_login_time_1day);
        loginTime3dayView = (TextView) view.findViewById(R.id.tv_login_time_3day);
        genderAllView.setOnClickListener(this);
        genderMaleView.setOnClickListener(this);
        genderFemaleView.setOnClickListener(this);
        loginTime15minView.setOnClickListener(this);
        loginTime60minView.setOnClickListener(this);
        loginTime1dayView.setOnClickListener(this);
        loginTime3dayView.setOnClickListener(this);

        positiveButton = (Button) view.findViewById(R.id.btn_filter_positive);
        negativeButton = (Button) view.findViewById(R.id.btn_filter_negative);

        negativeButton.setOnClickListener(this);

        setContentView(view);

        // Width is the screen width minus 28dp on each side. At 3 pixels per dp the margin is 84
        // pixels, so a 1080-pixel screen gives a 912-pixel dialog. Height wraps the content.
        setCanceledOnTouchOutside(true);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                dm);
        float dialogWidth = dm.widthPixels - leftMargin * 2;
        Window dialogWindow = getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) dialogWidth;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // Must run after the views are found, because it styles them. It is also where preferences
        // is assigned, which the save and read methods need.
        restoreSelection();
    }

    private void restoreSelection() {
        preferences = context.getSharedPreferences("xhalo_neighbor_filter_setting", Context.MODE_PRIVATE);
        int gender = savedGender();
        selectGender(genderOptionView(gender));
        int loginTime = savedLoginTime();
        selectLoginTime(loginTimeOptionView(loginTime));
    }

    /**
     * Maps a stored gender code to its option view: 0 gives the male view, 1 the female view, and
     * 2 or any unknown code the all view.
     */
    private TextView genderOptionView(int gender) {
        TextView genderView;
        switch (gender) {
            case 0:
                genderView = genderMaleView;
                break;
            case 1:
                genderView = genderFemaleView;
                break;
            case 2:
                genderView = genderAllView;
                break;
            default:
                genderView = genderAllView;
                break;
        }
        return genderView;
    }

    /**
     * An unknown stored value highlights the 60-minute option. A missing key instead reads back as
     * one day through savedLoginTime, so the two defaults differ.
     */
    private TextView loginTimeOptionView(int loginTime) {
        TextView loginTimeView;
        switch (loginTime) {
            case LOGIN_TIME_15MIN:
                loginTimeView = loginTime15minView;
                break;
            case LOGIN_TIME_1HOUR:
                loginTimeView = loginTime60minView;
                break;
            case LOGIN_TIME_1DAY:
                loginTimeView = loginTime1dayView;
                break;
            case LOGIN_TIME_3DAYS:
                loginTimeView = loginTime3dayView;
                break;
            default:
                loginTimeView = loginTime60minView;
                break;
        }
        return loginTimeView;
    }

    /**
     * Returns 2, the code that highlights the all option, when nothing has been saved.
     */
    public int savedGender() {
        int gender = 2;
        gender = preferences.getInt("neighbor_gender", 2);
        return gender;
    }

    /**
     * Returns LOGIN_TIME_1DAY when nothing has been saved.
     */
    public int savedLoginTime() {
        int loginTime = LOGIN_TIME_1DAY;
        loginTime = preferences.getInt("neighbor_login_time", LOGIN_TIME_1DAY);
        return loginTime;
    }

    /**
     * A selected option gets the pressed text style and the colorffffff background; any other gets
     * the normal style and colorf6f6f6. A null view is ignored.
     */
    private void styleOption(TextView optionView, boolean selected) {
        if (optionView != null) {
            if (selected) {
                optionView.setTextAppearance(getContext(),
                        R.style.XhaloNeighborhoodFilterOptionPressed);
                optionView.setBackgroundResource(R.color.colorffffff);
            } else {
                optionView.setTextAppearance(getContext(),
                        R.style.XhaloNeighborhoodFilterOptionNormal);
                optionView.setBackgroundResource(R.color.colorf6f6f6);
            }
        }
    }

    /**
     * Resets all three gender options before styling the chosen one, so exactly one appears
     * selected; a null view leaves the styling unchanged. The cast holds for every option view
     * passed here.
     */
    private void selectGender(View selectedView) {
        if (selectedView != null) {
            styleOption(genderAllView, false);
            styleOption(genderMaleView, false);
            styleOption(genderFemaleView, false);
            TextView selectedTextView = (TextView) selectedView;
            styleOption(selectedTextView, true);
        }
    }

    /**
     * Same pattern for the four login-time options.
     */
    private void selectLoginTime(View selectedView) {
        if (selectedView != null) {
            styleOption(loginTime15minView, false);
            styleOption(loginTime60minView, false);
            styleOption(loginTime1dayView, false);
            styleOption(loginTime3dayView, false);
            TextView selectedTextView = (TextView) selectedView;
            styleOption(selectedTextView, true);
        }
    }

    /**
     * commit writes synchronously, so the value is stored before the click handler returns.
     */
    private void saveGender(int gender) {
        Editor editor = preferences.edit();
        editor.putInt("neighbor_gender", gender);
        editor.commit();
    }

    private void saveLoginTime(int loginTime) {
        Editor editor = preferences.edit();
        editor.putInt("neighbor_login_time", loginTime);
        editor.commit();
    }

    /**
     * Each option saves its code first and then restyles, so the stored value and the highlighted
     * option stay in step. The negative button only dismisses, leaving earlier saves in place.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_gender_all) {
            saveGender(2);
            selectGender(v);
        } else if (vid == R.id.tv_gender_male) {
            saveGender(0);
            selectGender(v);
        } else if (vid == R.id.tv_gender_female) {
            saveGender(1);
            selectGender(v);
        } else if (vid == R.id.tv_login_time_15min) {
            saveLoginTime(LOGIN_TIME_15MIN);
            selectLoginTime(v);
        } else if (vid == R.id.tv_login_time_60min) {
            saveLoginTime(LOGIN_TIME_1HOUR);
            selectLoginTime(v);
        } else if (vid == R.id.tv_login_time_1day) {
            saveLoginTime(LOGIN_TIME_1DAY);
            selectLoginTime(v);
        } else if (vid == R.id.tv_login_time_3day) {
            saveLoginTime(LOGIN_TIME_3DAYS);
            selectLoginTime(v);
        } else if (vid == R.id.btn_filter_negative) {
            dismiss();
        }
    }

}
