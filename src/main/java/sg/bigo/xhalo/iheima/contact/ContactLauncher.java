/*
 * Starts contact, chat, group and family screens from static helpers and holds no state. Contact
 * openers sort a uid with resolveContactAction, which compares it with the value from
 * ConfigServiceProxy.getRegionCode and checks BigAvatarHelper.isUidVerified. Verified uids open
 * TimelineActivity; other uids open ContactActivity with uid, phone and lookup extras. Group and
 * family helpers fill their extras and use startActivityForResult only when given an Activity and
 * a non-zero request code.
 */
package sg.bigo.xhalo.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.chat.settings.GroupManageAdminActivity;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.family.FamilyDetailInfoActivity;
import sg.bigo.xhalo.iheima.family.FamilyInfoSettingActivity;
import sg.bigo.xhalo.iheima.util.BigAvatarHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYCardMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

public final class ContactLauncher
{
	public static void openContactByStruct(Context context, final ContactInfoStruct contact)
	{
		if (contact != null)
		{
			openContactByUid(context, contact.uid);
		}
	}
	
	public static void openContactByCard(Context context, final YYCardMessage card)
	{
		if (context == null || card == null)
		{
			return;
		}
		
		int cardUid = card.cardUid;
		boolean force = card.forceShowPhone;
		// Results 1 and 2 both open ContactActivity with the card's force-phone flag. Result 0
		// (the card is the user's own uid) does nothing. Result -1 (uid 0) matches no case, so it
		// also opens nothing.
		switch (resolveContactAction(context, cardUid))
		{
			case 1:
				openContactForcePhone(context, cardUid, force);
				break;
			case 2:
				openContactForcePhone(context, cardUid, force);
				break;
			case 4:
				openTimeline(context, cardUid);
				break;
			case 0:
				doNothing(context);
		}
	}
	
	public static void openContactByUid(Context context, int uid)
	{
		// Every result except 4 opens ContactActivity under the "uid" extra, including the user's
		// own uid and uid 0. Verified uids go to the chat timeline instead.
		switch (resolveContactAction(context, uid))
		{
			case 4:
				openTimeline(context, uid);
				break;
			default:
				Intent aIntent = new Intent();
				aIntent.setClass(context, ContactActivity.class);
				aIntent.putExtra("uid", uid);
				context.startActivity(aIntent);
				break;
		}
	}
	
	public static void openOwnContact(Context context) {
		Intent aIntent = new Intent();
		aIntent.setClass(context, ContactActivity.class);
		int uid = 0;
		try {
			// The region code is used as the user's own uid. startActivity sits inside the try, so
			// an unbound service prints the exception and opens no screen.
			uid = ConfigServiceProxy.getRegionCode();
			aIntent.putExtra("uid", uid);
			aIntent.putExtra("from_other", true);
			context.startActivity(aIntent);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return 
	 *  = -1: contact uid is 0;
	 *  = 0: contact is the current user;
	 *  = 2: any other contact;
	 *  = 4: contact is a verified user;
	 */
	public static int resolveContactAction(Context context, int contactUid)
	{
		int mine = 0;
		try {
			// If the service is unbound, mine stays 0, so a contactUid of 0 then returns 0 rather
			// than -1.
			mine = ConfigServiceProxy.getRegionCode();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// The own-uid test runs first, so the user's own verified account returns 0, not 4.
		if (mine == contactUid)
		{
			return 0;
		}
		else if (BigAvatarHelper.isUidVerified(contactUid))
		{
			return 4;
		}
		else
		{
			if (contactUid == 0)
			{
				return -1;
			}
			else
			{
				return 2;
			}
		}
	}
	
	public static void openContactDetail(Context context, final int uid) {
		resolveContactAction(context, uid);
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("extra_uid", uid);
		context.startActivity(intent);
	}
	
	public static void openContactForcePhone(Context context, final int uid, final boolean forcePhone) {
		resolveContactAction(context, uid);
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("extra_uid", uid);
		intent.putExtra("force_show_phone", forcePhone);
		context.startActivity(intent);
	}

	public static void openContactByPhone(Context context, long contactId, String formatedPhoneNum, String lookupKey)	{
		ContactPool pool = ContactPool.getInstance();
        // The uid looked up by phone is only passed to resolveContactAction. The intent carries
        // the phone, contact id and lookup key but no uid extra.
        int targetUid = pool.getRankByFormatPhone(formatedPhoneNum);
        resolveContactAction(context, targetUid);
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("format_phone", formatedPhoneNum);
        intent.putExtra("contact_id", contactId);
        intent.putExtra("lookup_key", lookupKey);
        context.startActivity(intent);
	}

	public static void openContactByUidAndPhone(Context context, final int targetUid, long contactId, String formatedPhoneNum,
			String lookupKey) {
		resolveContactAction(context, targetUid);
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("extra_uid", targetUid);
		intent.putExtra("format_phone", formatedPhoneNum);
		intent.putExtra("contact_id", contactId);
		intent.putExtra("lookup_key", lookupKey);
		context.startActivity(intent);
	}
	
	public static void openContactFromSource(Context context, final int uid, long contactId, String formatedPhoneNum,
			String lookupKey) {
		resolveContactAction(context, uid);
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("extra_uid", uid);
		intent.putExtra("format_phone", formatedPhoneNum);
		intent.putExtra("contact_id", contactId);
		intent.putExtra("lookup_key", lookupKey);
		// Carries the same extras as openContactByUidAndPhone, plus come_from_extra set to 3.
		intent.putExtra("come_from_extra", 3);
		context.startActivity(intent);
	}
	
	public static void doNothing(Context context)
	{
		
	}
	
	private static void openTimeline(Context context, int uid)
	{
		// A null context or uid 0 opens no chat.
		if (context == null || uid == 0)
		{
			return;
		}
		
		// The chat id is derived from the int uid through ChatUtils.toUnsignedLong and sent as the
		// "extra_chat_id" extra.
		long chatId = ChatUtils.toUnsignedLong(uid);
		Intent chatIntent = new Intent(context, TimelineActivity.class);
		chatIntent.putExtra("extra_chat_id", chatId);
		context.startActivity(chatIntent);
	}
	
	public static void openGroupManageAdmin(Context context, long groupId, int requestCode) {
		Intent intent = new Intent(context, GroupManageAdminActivity.class);
		intent.putExtra("group_gid", groupId);
		// A non-Activity context or a request code of 0 falls back to startActivity, so no result
		// is delivered back.
		if (context instanceof Activity && requestCode != 0) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
	
	public static void openFamilyInfoSetting(Context context, int requestCode, long gid,int role,SimpleGroupInfo simpleGroupInfo){
		Intent intent =null;
		// Throws before any intent is built, so a null group info never reaches
		// FamilyInfoSettingActivity.
		if(simpleGroupInfo==null){
			throw new IllegalArgumentException("simpleGroupInfo can not be null");
		}
		intent= new Intent(context, FamilyInfoSettingActivity.class);
		intent.putExtra("group_gid", gid);
		intent.putExtra("role", role);
		intent.putExtra("SimpleGroupInfo", simpleGroupInfo);
		if (context instanceof Activity && requestCode != 0) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
	
	public static void openFamilyDetailById(Context context,long gid){
		// Each shortcut passes null for the parts it lacks; openFamilyDetail puts those nulls into
		// the intent as extras.
		openFamilyDetailByGroup(context, gid, null);
	}
	
	public static void openFamilyDetailByGroup(Context context,long gid,SimpleGroupInfo groupInfo){
		openFamilyDetail(context,gid,null,groupInfo);
	}
	
	public static void openFamilyDetail(Context context,long gid,FamilyRankingInfo rankingInfo,SimpleGroupInfo groupInfo){
		// A null context is ignored silently, while null rankingInfo or groupInfo values are still
		// put as extras.
		if (context != null) {
			Intent intent = new Intent(context, FamilyDetailInfoActivity.class);
			intent.putExtra("gid", gid);
			intent.putExtra("rankinfo", rankingInfo);
			intent.putExtra("simple_group_info", groupInfo);
			context.startActivity(intent);
		}
	}
}
