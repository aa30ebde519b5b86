/*
 * Collects the user's birthday in a setup-guide screen. onYYCreate loads the current user's
 * contact info for the uid returned by ConfigOutlet.getChannel. onCreateView embeds a DatePicker
 * borrowed from a DateSelectDialog that is never shown. OK saves the picked date when it differs
 * from the stored one and uploads the encoded contact info. Both OK and cancel report a statistics
 * event with gender and uid, then finish the activity.
 */
package com.yy.iheima.chatroom.random;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.dialog.DateSelectDialog;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.yymeet.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;

public class SetupGuideBirthdayFragment extends BaseFragment implements View.OnClickListener{

    private DatePicker datePicker;
    private TextView okButton;
    private TextView cancelButton;
    private int myUid;
    private ContactInfoStruct userInfo;

    @Override
	protected void onYYCreate() {
		super.onYYCreate();		
		// Loads the info only once. If getChannel fails, myUid stays at its current value and the
		// lookup still runs with it.
		if(userInfo == null){
	        try{
	        	myUid = ConfigOutlet.getChannel();
	        }catch(YYServiceUnboundException e){
	        	e.printStackTrace();
	        }
	        userInfo = ContactInfoUtils.contactInfoByUid(getActivity(), myUid);
		}
	}  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_chatroom_random_setupbirthday, null);
        LinearLayout datePickerLayout = (LinearLayout)layout.findViewById(R.id.id_datepicker);
        // The dialog is only a source for its DatePicker, which starts at the date given here.
        DateSelectDialog datePickerDialog = new DateSelectDialog(getActivity(), null, 1990, 1, 1);
        datePickerDialog.setCancelable(true);
        // From Honeycomb on, the picker is taken from getDatePicker, its calendar view is hidden,
        // and its maximum is the current time, so future dates cannot be chosen. Earlier versions
        // read the private mDatePicker field of the dialog's superclass by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker = datePickerDialog.getDatePicker();
            datePicker.setCalendarViewShown(false);
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        } else {
            try {
                Field datePickerField = datePickerDialog.getClass().getSuperclass().getDeclaredField("mDatePicker");
                datePickerField.setAccessible(true);
                datePicker = (DatePicker) datePickerField.get(datePickerDialog);
            } catch (Exception ex) {
                BaseLogger.errorWithThrowable("SetupBirthdayFragment", "reflectEx", ex);
            }
        }
        datePickerLayout.addView(datePicker);

        bindButtons(layout);
        return layout;
    }


    private void bindButtons(View layout){
        cancelButton = (TextView)layout.findViewById(R.id.btn_cancel);
        okButton = (TextView)layout.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

	private void saveBirthday(int year, int month, int date) {
		String birthday;
		// DatePicker months are zero-based, hence the +1, and no zero padding is added; for
		// example, year 1990, month 0 and day 5 give "1990-1-5".
		birthday = year + "-" + (month + 1) + "-" + date;
		
		// An unchanged birthday causes no upload and no event. userInfo must be non-null here.
		if (!TextUtils.equals(birthday, userInfo.birthday)) {
			userInfo.birthday = birthday;
			uploadUserInfo(userInfo);
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileSetBirthday");
		}		
	}

    @Override
    public void onClick(View view) {
        BaseLogger.debug("SetupGuideBirthdayFragment", "onClick ");
        switch (view.getId()){
            case R.id.btn_ok:
                saveBirthday(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                reportEvent("RandomRoomFillBirthdayOK");
                // The activity finishes right after saveBirthday returns.
                getActivity().finish();
                break;
            case R.id.btn_cancel:
                reportEvent("RandomRoomFillBirthdayCancel");
                getActivity().finish();
                break;
        }
    }

    /**
     * Reports the event together with the user's gender and uid.
     */
    private static void reportEvent(String event){
        String sexGoalValue = null;
        long uid = 0;
        try {
            sexGoalValue = ConfigOutlet.getAccountKey();
            uid = ConfigOutlet.getChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Property property = new Property();
        // Gender comes from ConfigOutlet.getAccountKey and defaults to "2" when it is null or the
        // lookup threw. uid stays 0 in that case.
        property.putString("gender", sexGoalValue == null ? "2" : sexGoalValue);
        property.putString("uid", String.valueOf(uid));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, event, null, property);
    }


    private void uploadUserInfo(ContactInfoStruct userInfo) {
        // The whole struct is encoded with CallStatusEncoder and sent under the key "data2".
        // BirthdayUploadCallback receives this fragment and the struct.
        String content = CallStatusEncoder.encode(userInfo);
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("data2", content);

        BaseLogger.info("SetupGuideBirthdayFragment", "update user basic info:" + content);

        try {
            OutletsApi.updateUserInfo(infoMap, new BirthdayUploadCallback(this, userInfo));
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable("SetupGuideBirthdayFragment", "updateUserBasicInfo error", e);
        }
    }


}
