/*
 * Handles a choice from a call-log entry's action menu, dispatching on the item index. Index 0
 * opens the detail and marks it read, 1 adds a contact, 2 copies the number, 3 toggles shielding,
 * 4 opens number marking, 5 opens the correction page and 6 removes the list item. Copying and
 * adding share a visibility check against the contact info looked up by uid. Both add paths
 * replace the fragment's active dialog with a create-contact dialog whose delayed callback
 * refreshes the adapter.
 */
package com.yy.iheima.calllog;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contactinfo.KnownPhoneManager;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

class CallLogItemMenuListener implements ActionDialog.ItemClickCallback {
	final CallLogFragment fragment;
	final CallLogRecord item;
	final ChatMessageInfo contact;
	/**
	 * allowHide only counts together with the contact info's own show-phone permission, in the
	 * visibility checks of cases 1 and 2.
	 */
	final boolean allowHide;
	final String label;
	final int position;
	/**
	 * Taken once at construction and used by case 5 both to build the correction URL and to check
	 * that the cached entry is valid.
	 */
	VelrotoManager velrotoClient;

	CallLogItemMenuListener(CallLogFragment fragment, CallLogRecord item, ChatMessageInfo contact, boolean allowHide, String label, int position) {
		this.fragment = fragment;
		this.item = item;
		this.contact = contact;
		this.allowHide = allowHide;
		this.label = label;
		this.position = position;
		this.velrotoClient = VelrotoManager.getInstance();
	}

	@Override
	public void onItemClick(int which) {
		switch (which) {
			case 0:
				fragment.startCallLogDetail(item);
				fragment.markRecordRead(item);
				break;
			case 2:
				// The number starts from the record's nickname field; info.phone only fills it in
				// when that field is empty.
				String phone = contact.nickname;
				ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(fragment.getActivity(), contact.index);
				// If no contact info is found for the uid, the visibility check is skipped and the
				// nickname is formatted and copied as it is.
				if (info != null) {
					// && binds tighter than ||, so the number is shown in three cases: allowHide
					// and the contact allows it, the record is hidden, or the nickname is a known
					// phone. For example, allowHide false with a known phone still passes.
					if (allowHide && info.isShowPhoneAllowed()
							|| contact.isHidden || KnownPhoneManager.getInstance().isKnownPhone(contact.nickname)) {
						//如果是显示状态就设置phone为显示电话号码
						if (TextUtils.isEmpty(phone)) {
							phone = info.phone;
						}
					} else {
						Toast.makeText(fragment.getActivity(), R.string.phone_number_hide_copy_toast, Toast.LENGTH_SHORT).show();
						// This break leaves the whole switch, so a hidden number is never
						// formatted or copied.
						break;
					}
				}
				//格式化电话号码
				phone = PhoneNumUtil.formatNumber(fragment.getActivity(), phone);
				fragment.copyLabeledText(label, phone);
				break;
			case 1:
				String name, logo;
				boolean isVelrotoName = false;
				// A non-zero index takes the uid-based path and ends with its own break. Index 0
				// goes on to the stranger path below, which uses cached lookups keyed by the
				// number.
				if (contact.index != 0) {
					phone = contact.nickname;
					info = ContactInfoUtils.contactInfoByUid(fragment.getActivity(), contact.index);
					if (info != null) {
						if (allowHide && info.isShowPhoneAllowed()
								|| contact.isHidden || KnownPhoneManager.getInstance().isKnownPhone(contact.nickname)) {
							if (TextUtils.isEmpty(phone)) {
								phone = info.phone;
							}
						} else {
							//如果影藏的 不给创建弹出提示
							Toast.makeText(fragment.getActivity(), R.string.phone_number_hide_add_toast, Toast.LENGTH_SHORT).show();
							// Breaking here leaves the switch, so no create-contact dialog is
							// shown.
							break;
						}
					}
					phone = PhoneNumUtil.formatNumber(fragment.getActivity(), phone);
					// Any open dialog is dismissed before the new one is stored in activeDialog,
					// so the fragment holds at most one at a time.
					if (fragment.activeDialog != null) {
						fragment.activeDialog.dismiss();
					}
					fragment.activeDialog = CallLogDialogHelper.showCreateContactTypeDialog(fragment.getActivity(), phone, label, "", contact.extra, contact.path, new CallLogMenuRefreshCallback(this));
					break;
				}
				// Cached values for the number are preferred; an empty cached logo falls back to
				// contact.extra.
				logo = VelrotoManager.getInstance().getCachedLogo(contact.nickname);
				name = VelrotoManager.getInstance().getCachedName(contact.nickname);
				if (TextUtils.isEmpty(logo)) {
					logo = contact.extra;
				}
				if (TextUtils.isEmpty(name)) {
					// A name of "0" counts as no name, just like an empty one. Only a real name
					// from the record sets isVelrotoName: with an empty cached name and
					// contact.name "abc", name becomes "abc" and the flag is true.
					if (!TextUtils.isEmpty(contact.name) && !contact.name.equals("0")) {
						name = contact.name;
						isVelrotoName = true;
					} else {
						name = "";
					}
				}
				// The stranger path never consults contact info, so the nickname is formatted with
				// no visibility check.
				phone = contact.nickname;
				phone = PhoneNumUtil.formatNumber(fragment.getActivity(), phone);
				if (fragment.activeDialog != null) {
					fragment.activeDialog.dismiss();
				}
				// The stranger dialog gets the resolved name, flag and logo, and uses
				// StrangerContactRefreshCallback as its delayed callback instead of
				// CallLogMenuRefreshCallback.
				fragment.activeDialog = CallLogDialogHelper.showCreateContactTypeDialog(fragment.getActivity(), phone, name, isVelrotoName, "", logo, contact.path, new StrangerContactRefreshCallback(this));
				break;
			case 3:
				fragment.toggleShield(contact);
				break;
			case 4:
				HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ClickMarkPhoneNum", "callLog");
				CallLogFragment.startMarkTelephone(fragment.getActivity(), contact);
				break;

			//反馈错误
			case 5:
				String url = velrotoClient.fetchCorrectionWebUrl2(null, contact.nickname);
				// The page opens only if the cached entry for the number is valid, the URL is
				// non-empty and the fragment still has a host activity; otherwise the choice does
				// nothing.
				if (velrotoClient.isCachedTelephoneValid(contact.nickname) && !TextUtils.isEmpty(url)) {
					if (fragment.getHostActivity() != null) {
						//打点(运营统计)
						HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuanRightError");
						Intent intent = new Intent();
						intent.setClass(fragment.getHostActivity(), WebPageActivity.class);
						intent.putExtra("tutorial_url", url);
						intent.putExtra("need_top_bar", true);
						intent.putExtra("extra_web_title", true);
						fragment.startActivity(intent);
					}
				}
				break;
			case 6:
				// position is the index given at construction, so it must still match the adapter
				// when this item is chosen.
				fragment.removeAdapterItem(position);
				break;
		}
	}

	@Override
	public void onCancel() {
	}

}
