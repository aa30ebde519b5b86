package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import sg.bigo.xhalo.iheima.settings.common.LocationPickerDialog;

/**
 * Stores the country argument as the user's city, both in the text and in userInfo; the city
 * argument is unused. The dialog is dismissed even when userInfo is null.
 */
class CityPickCallback implements LocationPickerDialog.OnLocationSelectedListener {

	final VideoCommunityPersonalPageEditActivity activity;

	CityPickCallback(VideoCommunityPersonalPageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationSelected(String country, String city) {
		if (activity.userInfo != null) {
			activity.addressText.setText(country);
			activity.userInfo.city = country;
		}
		activity.addressDialog.dismiss();
	}

}
