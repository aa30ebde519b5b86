/*
 * Sends a prepared website share message and then opens its chat. The brief picture is resized and
 * the text generated before sending. The id returned by sendMessage is stored on the message, and
 * then progress is hidden on the second activity reference. Last, the timeline for the message's
 * chat id is opened on the first.
 */
package sg.bigo.xhalo.iheima.contact;

import sg.bigo.xhalo.iheima.chat.message.MessageManager;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityWebsite;

class ShareWebsiteMessageTask implements Runnable {
	final ShareContactActivity activity;
	final YYExpandMessageEntityWebsite website;
	final YYExpandMessage message;
	final ShareContactActivity shareActivity;

	ShareWebsiteMessageTask(ShareContactActivity activity, YYExpandMessageEntityWebsite entity,
							YYExpandMessage msg, ShareContactActivity aa){
		this.activity = activity;
		website = entity;
		message = msg;
		shareActivity = aa;
	}

	@Override
	public void run() {
		website.resizeWebsiteBriefPic();
		message.genMessageText();
		message.id = MessageManager.getInstance().sendMessage(message);
		shareActivity.hideProgress();
		activity.openTimeline(message.chatId);
	}
}
