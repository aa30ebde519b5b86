/*
 * Handles the options dialog on the main page. Choice 0 reports a send-gift event and opens the
 * gift store for the room owner; choice 1 reports a profile event and opens the owner's detail
 * page. Other choices and cancel do nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import com.yy.hiidostatis.api.HiidoSDK;

class MainPageOptionsListener implements OptionDialog.ChoiceDialogListener {
	final ChatRoomMainPageFragment fragment;
	
	MainPageOptionsListener(ChatRoomMainPageFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onCancel() {
	}


	@Override
	public void onChoice(int whichButton) {
		switch (whichButton) {
		case 0:
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_SendGift", null, null);
			GiftManager gm = GiftManager.getInstance();
			gm.launchGiftStore(fragment.getActivity(), fragment.getOwnerUid(), null, null, null,
					102);
			break;
		case 1:
			// 查看主播
			Property property = new Property();
			// The int uid is masked to an unsigned value, so -1 is reported as 4294967295.
			property.putString("uid", String.valueOf(fragment.getOwnerUid() & 0xFFFFFFFFL));
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_ShowProfile", null, property);
			ContactLauncher.openFamilyDetailById(fragment.getActivity(), fragment.getOwnerUid());
			break;
		default:
			break;
		}

	}
}
