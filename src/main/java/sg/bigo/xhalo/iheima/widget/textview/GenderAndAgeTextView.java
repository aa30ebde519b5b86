/*
 * Badge that shows a gender icon and background together with an age computed from a birthday
 * string. The raw gender and birthday values are kept so that copyFrom can replay them onto
 * another badge through the same setters.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.DensityUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

public class GenderAndAgeTextView extends TextView {
	
	private String gender;
	private String age;

	public GenderAndAgeTextView(Context context) {
		this(context, null);
	}

	public GenderAndAgeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GenderAndAgeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setPadding(DensityUtils.dpToPx(context, 5.0f), 0, DensityUtils.dpToPx(context, 5.0f), 0);
		
		// The layout editor preview uses sample values.
		if (isInEditMode()) {
			setGenderAndAge("0", "1990-3-14");
		}
	}

	public void setGender(String g) {
		gender = g;
		// Only "1" selects the female drawables; any other value, null included, gives the male
		// ones.
		if ("1".equals(g)) {
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.xhalo_ic_female, 0, 0, 0);
			setBackgroundResource(R.drawable.xhalo_ic_room_contact_info_gender_age_female);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.xhalo_ic_male, 0, 0, 0);
			setBackgroundResource(R.drawable.xhalo_ic_room_contact_info_gender_age_male);
		}
	}
	
	public void setAge(String birthday) {
		age = birthday;
		// A null or empty birthday, or one that ContactInfoStruct.getAge rejects with
		// NumberFormatException, shows blank text.
		if (TextUtils.isEmpty(age)) {
			setText("");
		} else {
			try {
				setText(String.valueOf(ContactInfoStruct.getAge(age)));
			} catch (NumberFormatException e) {
				setText("");
			}
		}
	}

	public void setGenderAndAge(String g, String birthday) {
		setGender(g);
		setAge(birthday);
	}
	
	public void copyFrom(GenderAndAgeTextView real) {
		if (real != null) {
			setGender(real.gender);
			setAge(real.age);
		}
	}

}
