/*
 * Blocks the single quote in remark input. If any inserted character is a quote, it shows a toast
 * and returns the inserted range with every quote removed. For example, "a'b" becomes "ab".
 * Returning null keeps the input unchanged.
 */
package sg.bigo.xhalo.iheima.contact;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;

class RemarkInputFilter implements InputFilter {

	final EditRemarkActivity activity;
			
	RemarkInputFilter(EditRemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		for (int index = start; index < end; index++) {
			if (source.charAt(index) == '\'') {
				Toast.makeText(activity, R.string.xhalo_tip_illegal_symbol,
						Toast.LENGTH_SHORT).show();

				char[] v = new char[end-start];
				TextUtils.getChars(source, start, end, v, 0);
				String str = new String(v).replace("'", "");

				return str;
			}
		}

		return null;
	}

}
