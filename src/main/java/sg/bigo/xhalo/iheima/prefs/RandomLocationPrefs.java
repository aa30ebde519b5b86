/*
 * Splits a region string on "-" and saves the province and, when present, the city into
 * "xhalo_chatroom_random_location_history".
 */
package sg.bigo.xhalo.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Pattern;

public class RandomLocationPrefs {

	public static void saveLatestRegion(Context context, String region) {
		// Some worked cases. "A-B" stores province A and city B. "A" stores only the province and
		// leaves any old city. Java's split drops trailing empty parts, so "A-" also counts as one
		// part, and "A-B-C" stores nothing.
		String[] split = Pattern.compile("-").split(region);
		if (split == null || split.length <= 0) {
			return ;
		}
		
		SharedPreferences sp = context.getSharedPreferences("xhalo_chatroom_random_location_history", context.MODE_PRIVATE);
		if (split.length == 1) {
			sp.edit().putString("lastest_province", split[0]).apply();
		} else if (split.length == 2) {
			sp.edit().putString("lastest_province", split[0]).apply();
			sp.edit().putString("lastest_city", split[1]).apply();
		}
	}
}
