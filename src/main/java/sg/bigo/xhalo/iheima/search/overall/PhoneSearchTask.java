/*
 * Acts on a phone lookup result on the UI thread for SearchCoordinator. Only the first matched id
 * is used: no match shows a not-found alert, a match already in the contact pool shows a notice
 * with the phone and nickname, and any other match opens that user's contact page.
 */
package sg.bigo.xhalo.iheima.search.overall;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

class PhoneSearchTask implements Runnable {
	final SearchCoordinator owner;
	final int[] ids;
	final AppUserInfoMap[] userInfos;
	
	PhoneSearchTask(SearchCoordinator owner, int[] ids, AppUserInfoMap[] userInfos) {
		super();
		this.owner = owner;
		this.ids = ids;
		this.userInfos = userInfos;
	}

	@Override
	public void run() {
		// A null or empty ids array means the number matched no user.
		if (ids == null || ids.length < 1) {
			((BaseActivity) owner.activity).showCommonAlert(0, R.string.xhalo_s_search_phone_not_found, new PhoneNotFoundDialogListener(this));
		} else {
			// userInfos is read in step with ids, index 0 for both.
			ContactInfoStruct info = ContactInfoFactory.createContactInfo(owner.activity, ids[0], userInfos[0]);
			if (info != null && ContactPool.getInstance().contains(info.uid)) {
				String notice;
				// Blocked and merely present contacts get the same layout with a different first
				// line: a title, then the phone label and number, then the nickname label and
				// name, one per line.
				if (ContactPool.getInstance().isBlocked(info.uid)) {
					notice = String.format(owner.activity.getString(R.string.xhalo_s_search_phone_in_blacklist) + "\n"
							+ owner.activity.getString(R.string.xhalo_phone_number) + " %s\n" + owner.activity.getString(R.string.xhalo_nick_name) + " %s", info.phone,
							info.name);
				} else {
					notice = String.format(owner.activity.getString(R.string.xhalo_s_search_phone_already_added) + "\n"
							+ owner.activity.getString(R.string.xhalo_phone_number) + " %s\n" + owner.activity.getString(R.string.xhalo_nick_name) + " %s", info.phone,
							info.name);
				}

				((BaseActivity) owner.activity).showCommonAlert(0, notice, new PhoneSearchBlacklistListener(this));
			}else {
				// This branch is also reached when info is null, so the matched id is used
				// instead.
				ContactLauncher.openContactByUid(owner.activity, info != null ? info.uid : ids[0]);
			}
		}
	}
}
