/*
 * Runnable that sends the shared content to the selected chats, choosing the message kind from the
 * activity's operation code. It finishes the activity afterwards. Most branches build one outgoing
 * message per entry in positions, with the int turned into a chat id, the region code as uid,
 * direction 0, status 1 and the current time. A YYServiceUnboundException from a branch is logged
 * and the activity still finishes.
 */
package sg.bigo.xhalo.iheima.contact;

import android.net.Uri;

import java.util.ArrayList;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.message.MessageManager;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityWebsite;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ShareContactSendTask implements Runnable {
	final ShareContactActivity activity;
	/**
	 * Read as chat ids; each is converted with ChatUtils.toUnsignedLong before being put on a
	 * message.
	 */
	final int[] positions;
	/**
	 * Used only by the operation 4 branch, which hands it to sendImageContent.
	 */
	final long timestamp;

	ShareContactSendTask(ShareContactActivity activity, int[] adapterPositions, long timestamp) {
		this.activity = activity;
		positions = adapterPositions;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		try {
			if (activity.operation == 0) {

			} else if (activity.operation == 1) {
				// Operation 1 builds one picture message per chat carrying the activity's path and
				// content. The content is also given to parse; if parse throws, the message is
				// still sent with the fields set above.
				for (int position : positions) {
					YYPictureMessage msg = new YYPictureMessage();
					msg.chatId = ChatUtils.toUnsignedLong(position);
					msg.uid = ConfigServiceProxy.getRegionCode();
					msg.direction = 0;
					msg.status = 1;
					msg.time = System.currentTimeMillis();
					msg.path = activity.path;
					msg.content = activity.content;

					try {
						msg.parse(activity.content);
					} catch (Exception e) {
					}

					MessageManager.getInstance().sendMessage(msg);
				}
			} else if (activity.operation == 2) {
			} else if (activity.operation == 3) {
				// Operation 3 builds picture messages from filePath with generated text and no
				// content.
				for (int chatId : positions) {
					YYPictureMessage msg = new YYPictureMessage();
					msg.chatId = ChatUtils.toUnsignedLong(chatId);
					msg.uid = ConfigServiceProxy.getRegionCode();
					msg.genMessageText();
					msg.direction = 0;
					msg.status = 1;
					msg.time = System.currentTimeMillis();
					msg.path = activity.filePath;
					MessageManager.getInstance().sendMessage(msg);
				}
			} else if (activity.operation == 4) {
				// Operation 4 leaves the whole send to the activity, using the timestamp captured
				// when this task was built; positions is not read.
				activity.sendImageContent(timestamp);

			} else if (activity.operation == 5) {
				// Operation 5 sends one picture per chat per stream URI, so 2 chats and 3 URIs
				// give 6 messages. Each URI is resolved to a file path through ImageSaver with the
				// application context, and the id returned by sendMessage is stored on the
				// message.
				for (int position : positions) {
					for (Uri uri : activity.streamUris) {
						YYPictureMessage msg = new YYPictureMessage();
						msg.chatId = ChatUtils.toUnsignedLong(position);
						msg.uid = ConfigServiceProxy.getRegionCode();
						msg.direction = 0;
						msg.status = 1;
						msg.time = System.currentTimeMillis();
						msg.genMessageText();
						msg.path = ImageSaver.getPath(AppContext.getContext(), uri);
						msg.id = MessageManager.getInstance().sendMessage(msg);

					}
				}
			} else if (activity.operation == 6) {
				// Operation 6 sends an album expand message of type 7 with an empty entity list,
				// so the text is formatted with a count of 0. It goes through MessageOutlet rather
				// than MessageManager.
				for (int chatId : positions) {
					YYExpandMessage msg = new YYExpandMessage();
					YYExpandMessageEntityAlbum entity = new YYExpandMessageEntityAlbum();
					ArrayList<YYExpandMessageEntityAlbum.EntityItem> entities = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>();
					entity.setEntities(entities);
					msg.setmEntity(entity);
					msg.setmType(7);
					msg.setmMsg(activity.getString(R.string.xhalo_chat_send_pic_msg, entities.size()));

					msg.chatId = ChatUtils.toUnsignedLong(chatId);
					msg.uid = ConfigServiceProxy.getRegionCode();
					msg.direction = 0;
					msg.status = 1;
					msg.time = System.currentTimeMillis();
					msg.content = activity.content;
					msg.path = activity.path;
					msg.id = MessageOutlet.sendMessage((YYMessage) msg);
				}
			} else if (activity.operation == 7) {
				for (int position : positions) {
					YYPictureMessage msg = new YYPictureMessage();
					msg.chatId = ChatUtils.toUnsignedLong(position);
					msg.uid = ConfigServiceProxy.getRegionCode();
					msg.direction = 0;
					msg.status = 1;
					msg.time = System.currentTimeMillis();
					msg.path = activity.path;
					msg.genMessageText();
					msg.id = MessageManager.getInstance().sendMessage(msg);
				}
			} else if (activity.operation == 8) {
				// Operation 8 sends a location expand message of type 8 with a new location entity
				// and the default location text, through MessageOutlet.
				for (int position : positions) {
					YYExpandMessage msg = new YYExpandMessage();
					YYExpandMessageEntityLocation entity = new YYExpandMessageEntityLocation();
					msg.setmEntity(entity);
					msg.setmType(8);
					msg.setmMsg(activity.getString(R.string.xhalo_location_default_msg));

					msg.chatId = ChatUtils.toUnsignedLong(position);
					msg.uid = ConfigServiceProxy.getRegionCode();
					msg.direction = 0;
					msg.status = 1;
					msg.time = System.currentTimeMillis();
					msg.content = activity.content;
					msg.id = MessageOutlet.sendMessage((YYMessage) msg);
				}
			} else if (activity.operation == 9) {
				// Operation 9 builds a website expand message of type 10, with filePath as the
				// brief picture and content as its text.
				for (int position : positions) {
					YYExpandMessage msg = new YYExpandMessage();
					YYExpandMessageEntityWebsite entity = new YYExpandMessageEntityWebsite();
					entity.setWebsiteBriefPicPath(activity.filePath);
					msg.setmEntity(entity);
					msg.setmType(10);
					msg.setmMsg(activity.content);
					msg.chatId = ChatUtils.toUnsignedLong(position);
					msg.uid = ConfigServiceProxy.getRegionCode();
					msg.direction = 0;
					msg.status = 1;
					msg.time = System.currentTimeMillis();
				}
			}
		} catch (YYServiceUnboundException ex) {
			LevelLogUtil.errorWithThrowable("xhalo-app",
					"xhalo_share Contact 1 fail", ex);

		}

		// Reached after any branch or after a caught YYServiceUnboundException, so the share
		// screen closes whether or not sending succeeded.
		activity.finish();
	}
}
