/*
 * Builds outgoing chat messages (card, picture, voice, album, location, custom emoji, website) and
 * hands them to the ChatMsgManager singleton. Resend methods instead copy an existing message into
 * a fresh object of the same kind. Each newly built message gets the sender uid from
 * ConfigOutlet.getChannel, direction 0, status 1 and a time from getMsgTime, which prefers the
 * service send time over the device clock. A builder logs and returns without sending when the uid
 * is 0 or a required argument is null or empty. Card and custom emoji messages go through sendMsg,
 * while the other kinds use dedicated manager send methods.
 */
package com.yy.iheima.message;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.yy.iheima.amap.SelectLocationFragment;
import com.yy.iheima.chat.message.AlbumUploadManager;
import com.yy.iheima.chat.message.media.VoiceRecorder;
import com.yy.iheima.datatypes.YYCardMessage;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityEmoji;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;
import com.yy.iheima.datatypes.YYExpandMessageEntityWebsite;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.emoji.CustomEmojiManager;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class MsgSendUtils {
	
	public static void sendMsg(YYMessage msg) {
		if (msg == null) {
			BaseLogger.error("MsgSendUtils", "sendMsg error, message is null");
			return;
		}

		// Only an unset (zero or negative) time is filled in, so messages from the builders below
		// keep the time they were stamped with.
		if (msg.time <= 0) {
			// use system currentTimeMillis if failed to get snts
			msg.time = getMsgTime();
		}
		ChatMsgManager.getInstance().sendMsg(msg);
	}
	
	/**
	 * 内部调用，不再判断发送者时间，直接重复原始场景；
	 */
	public static void resendMsg(YYMessage srcMsg) {
		if (srcMsg == null) {
			BaseLogger.error("MsgSendUtils", "resendMsg error, message is null");
			return;
		}
		
		// The manager gets a new instance made from the source content and filled by copy, not the
		// source object itself.
		YYMessage msg = YYMessage.getInstance(srcMsg.content);
		msg.copy(srcMsg);
		// The generic resend uses status 5, whereas the media resends below reset status to 1.
		msg.status = 5;
		ChatMsgManager.getInstance().sendMsg(msg);
	}
	
	public static void sendCardMsg(long chatId, int cardId,
			String name, String phone, String company, String position, boolean isPublic) {
		// An unbound-service exception is only logged and leaves uid at 0, so the check below
		// catches both that case and a real 0 channel.
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("MsgSendUtils", "sendCardMsg get myUid error.", e);
		}
		
		if (uid == 0) {
			BaseLogger.error("MsgSendUtils", "sendCardMsg error. myUid=" + uid);
			return;
		}
		
		YYCardMessage msg = new YYCardMessage();
		msg.chatId = chatId;
		msg.uid = uid;
		msg.direction = 0;
		msg.status = 1;
		msg.time = getMsgTime();
		msg.fillCardInfo(cardId, name, phone, company, position, isPublic);
		
		sendMsg(msg);
	}
	
	/**
	 * Same as the full overload with isPublic set to false.
	 */
	public static void sendCardMsg(long chatId, int cardId,
			String name, String phone, String company, String position) {
		sendCardMsg(chatId, cardId, name, phone, company, position, false);
	}
	
	public static void sendPictureMsg(long chatId, String path) {
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("MsgSendUtils", 
					"sendPictureMsg get myUid error.", e);
		}
		
		if (uid == 0) {
			BaseLogger.error("MsgSendUtils", "sendPictureMsg error. myUid=" + uid);
			return;
		}
		
		YYPictureMessage msg = new YYPictureMessage();
		msg.chatId = chatId;
		msg.uid = uid;
		msg.direction = 0;
		msg.status = 1;
		msg.time = getMsgTime();
		
		// The path is stored as given and is not checked here.
		msg.path = path;
		msg.genMessageText();
		
		ChatMsgManager.getInstance().sendPictureMsg(msg);
	}
	
	/**
	 * 内部调用，不再判断发送者时间，直接重复原始场景；
	 */
	public static void resendPictureMsg(YYPictureMessage srcMsg) {
		if (srcMsg == null) {
			BaseLogger.error("MsgSendUtils", "resendPictureMsg error message is null");
			return;
		}
		
		// The source content is parsed after copy, and status is then reset to 1, the value new
		// media messages start with.
		YYPictureMessage msg = new YYPictureMessage();
		msg.copy(srcMsg);
		msg.parse(srcMsg.content);
		msg.status = 1;
		
		ChatMsgManager.getInstance().sendPictureMsg(msg);
	}
	
	public static void sendVoiceMsg(long chatId, VoiceRecorder.VoiceRecord voiceParams) {
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("MsgSendUtils", 
					"sendVoiceMsg get myUid error.", e);
		}
		
		if (uid == 0) {
			BaseLogger.error("MsgSendUtils", "sendVoiceMsg error. myUid=" + uid);
			return;
		}
		
		// This null check runs after the uid lookup, so a missing uid is reported ahead of a
		// missing recording.
		if (voiceParams == null) {
			BaseLogger.error("MsgSendUtils", "sendVoiceMsg error. voice is null.");
			return;
		}
		
		YYVoiceMessage msg = new YYVoiceMessage();
		msg.chatId = chatId;
		msg.uid = uid;
		msg.direction = 0;
		msg.status = 1;
		msg.time = getMsgTime();
		
		msg.path = voiceParams.path;
		msg.setDuration(voiceParams.duration);
		
		ChatMsgManager.getInstance().sendVoiceMsg(msg);
	}
	
	/**
	 * 内部调用，不再判断发送者时间，直接重复原始场景；
	 */
	public static void resendVoiceMsg(YYVoiceMessage srcMsg) {
		if (srcMsg == null) {
			BaseLogger.error("MsgSendUtils", "resendVoiceMsg error message is null");
			return;
		}

		YYVoiceMessage msg = new YYVoiceMessage();
		msg.copy(srcMsg);
		msg.parse(srcMsg.content);
		msg.status = 1;

		ChatMsgManager.getInstance().sendVoiceMsg(msg);
	}

	/**
	 * 内部调用，不再判断发送者时间，直接重复原始场景；
	 */
	public static void resendVideoMsg(YYVideoMessage srcMsg) {
		if (srcMsg == null) {
			BaseLogger.error("MsgSendUtils", "resendVideoMsg error message is null");
			return;
		}
		
		YYVideoMessage msg = new YYVideoMessage();
		msg.copy(srcMsg);
		msg.parse(srcMsg.content);
		msg.status = 1;
		ChatMsgManager.getInstance().sendVideoMsg(msg);
	}
	
	public static void sendPictureAlbumMsg(Context context, long chatId, List<String> paths, AlbumUploadManager.UploadCallback callback) {
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("MsgSendUtils", "sendPictureAlbumMsg get myUid error.", e);
		}
		
		// Checks run in the order paths, uid, context, so an empty list is reported even when the
		// uid is also 0.
		if (paths == null || paths.isEmpty()) {
			BaseLogger.error("MsgSendUtils", "sendPictureAlbumMsg error. paths is null or empty.");
			return;
		}
		
		if (uid == 0) {
			BaseLogger.error("MsgSendUtils", "sendPictureAlbumMsg error. myUid=" + uid);
			return;
		}
		
		if (context == null) {
			BaseLogger.error("MsgSendUtils", "sendPictureAlbumMsg error. context is null");
			return;
		}
		
		YYExpandMessage msg = new YYExpandMessage();
		
		YYExpandMessageEntityAlbum album = new YYExpandMessageEntityAlbum();
		
		ArrayList<YYExpandMessageEntityAlbum.EntityItem> entities = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>();
		
		// Null or empty paths are skipped, so there may be fewer entities than paths. For example,
		// ["a.jpg", "", "b.jpg"] gives 2 entities and a caption count of 2.
		for (String item : paths) {
			if (!TextUtils.isEmpty(item)) {
				YYExpandMessageEntityAlbum.EntityItem itemEntity = new YYExpandMessageEntityAlbum.EntityItem();
				itemEntity.setPath(item);
				entities.add(itemEntity);
			}
		}
		album.setEntities(entities);
		
		msg.setmEntity(album);
		// Type 7 marks an album message, and resendPictureAlbumMsg refuses any other type.
		msg.setmType(7);
		msg.setmMsg(context.getString(R.string.chat_send_pic_msg, entities.size()));
		msg.chatId = chatId;
		// The first path is used even if it was empty and left out of the entities.
		msg.path = paths.get(0);
		msg.uid = uid;
		msg.direction = 0;
		msg.status = 1;
		msg.time = getMsgTime();
		msg.genMessageText();
		
		ChatMsgManager.getInstance().sendPictureAlbumMsg(msg, callback);
	}
	
	/**
	 * 内部调用，不再判断发送者时间，直接重复原始场景；
	 */
	public static void resendPictureAlbumMsg(Context context, YYExpandMessage srcMsg, AlbumUploadManager.UploadCallback callback) {
		if (srcMsg == null) {
			BaseLogger.error("MsgSendUtils", "resendPictureAlbumMsg error message is null");
			return;
		}
		
		// A type other than 7 is rejected, so an album resend can't be sent with a different
		// message kind.
		if (srcMsg.getmType() != 7) {
			BaseLogger.error("MsgSendUtils", "resendPictureAlbumMsg error not PictureAlbumMsg.");
			return;
		}
		
		YYExpandMessage msg = new YYExpandMessage();
		msg.copy(srcMsg);
		msg.parse(srcMsg.content);
		msg.status = 1;
		ChatMsgManager.getInstance().sendPictureAlbumMsg(msg, callback);
	}
	
	/**
	 * 发送位置消息
	 * 
	 * @param context activity content
	 * @param chatId chat id
	 * @param position latLonPoint
	 * @param address 地址
	 * @param thumbnailFilePath 缩略图路径
	 */
	public static void sendLocationMsg(Context context, long chatId,
			LatLonPoint position, SelectLocationFragment.Address address,
			String thumbnailFilePath) {
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("MsgSendUtils", "sendLocationMsg get myUid error.", e);
		}
		
		// If any one of the three inputs is null, the send is abandoned before the uid and context
		// checks.
		if (address == null || thumbnailFilePath == null || position == null) {
			BaseLogger.error("MsgSendUtils", "parameters all null");
			return;
		}
		
		if (uid == 0) {
			BaseLogger.error("MsgSendUtils", "sendLocationMsg error. myUid=" + uid);
			return;
		}
		
		if (context == null) {
			BaseLogger.error("MsgSendUtils", "sendLocationMsg error. context is null");
			return;
		}
		
		YYExpandMessage msg = new YYExpandMessage();
		
		YYExpandMessageEntityLocation location = new YYExpandMessageEntityLocation();
		
		location.mLatitue = position.getLatitude();
		location.mLongitude = position.getLongitude();
		location.mPoi = address.mPoi;
		location.mFormatedAddress = address.mFormatedAddress;
		location.mProvince = address.mProince;
		location.mCity = address.mCity;
		location.mThumbnailPath = thumbnailFilePath;
		
		msg.setmEntity(location);
		// Type 8 marks a location message, and resendLocationMsg checks for the same value.
		msg.setmType(8);
		msg.setmMsg(context.getString(R.string.location_default_msg));
		msg.chatId = chatId;
		msg.uid = uid;
		msg.direction = 0;
		msg.status = 1;
		msg.time = getMsgTime();
		msg.genMessageText();
		
		ChatMsgManager.getInstance().sendLocationMsg(msg);
	}
	
	/**
	 * 内部调用，不再判断发送者时间，直接重复原始场景；
	 */
	public static void resendLocationMsg(YYExpandMessage srcMsg) {
		if (srcMsg == null) {
			BaseLogger.error("MsgSendUtils", "resendLocationMsg error message is null");
			return;
		}
		
		// Only type 8 messages are resent as locations. Other expand messages log and return.
		if (srcMsg.getmType() != 8) {
			BaseLogger.error("MsgSendUtils", "resendLocationMsg error not LocationMsg.");
			return;
		}
		
		YYExpandMessage msg = new YYExpandMessage();
		msg.copy(srcMsg);
		msg.parse(srcMsg.content);
		msg.status = 1;
		ChatMsgManager.getInstance().sendLocationMsg(msg);
	}
	
	/**
	 * 发送自定义表情消息
	 */
	public static void sendCustomEmojiMsg(
			long chatId, String packageKey, String emojiKey) {
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("MsgSendUtils", "sendCustomEmojiMsg get myUid error.", e);
		}
		
		if (uid == 0) {
			BaseLogger.error("MsgSendUtils", "sendCustomEmojiMsg error. myUid=" + uid);
			return;
		}
		
		YYExpandMessageEntityEmoji entity = new YYExpandMessageEntityEmoji();

		// setting emoji with package key & emoji key
		entity.mEmojiId = emojiKey;
		entity.mPackageKey = packageKey;
		// The emoji's description, looked up by emojiKey, becomes the visible message text.
		final String msgStr = CustomEmojiManager.getInstance().getDescriptBykey(emojiKey);
		
		YYExpandMessage msg = new YYExpandMessage();
		
		msg.setmMsg(msgStr);
		// Type 6 marks a custom emoji message. genMessageText runs before chatId, uid and time are
		// set.
		msg.setmType(6);
		msg.setmEntity(entity);
		msg.genMessageText();
		
		msg.chatId = chatId;
		msg.uid = uid;
		msg.direction = 0;
		msg.status = 1;
		msg.time = getMsgTime();
		
		// Unlike the other expand messages this one goes through sendMsg, not a media send,
		// since there is no file to upload.
		sendMsg(msg);
	}
	
	/**
	 * 发送网址消息
	 */
	public static void sendWebsiteMsg(long chatId, String imgPath,
			String content, ChatMsgService.WebsiteSendCallback callback) {
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("MsgSendUtils", "sendWebsiteMsg get myUid error.", e);
		}
		
		if (uid == 0) {
			BaseLogger.error("MsgSendUtils", "sendWebsiteMsg error. myUid=" + uid);
			return;
		}
		
		YYExpandMessage msg = new YYExpandMessage();
		
		YYExpandMessageEntityWebsite entity = new YYExpandMessageEntityWebsite();
		entity.setWebsiteBriefPicPath(imgPath);
    	msg.setmEntity(entity);
		// Type 10 marks a website message. Unlike the other expand builders, this one makes no
		// genMessageText call before handing off to the manager.
		msg.setmType(10);
		msg.setmMsg(content);
		msg.chatId = chatId;
		msg.uid = uid;
		msg.direction = 0;
		msg.status = 1;
		msg.time = getMsgTime();
		
		ChatMsgManager.getInstance().sendWebsiteMsg(msg, callback);
	}
	
	/**
	 * @return SNTS time, or system currentTimeMillis if it is unavailable
	 */
	public static long getMsgTime() {
		long sntsTime = 0;
		try {
			sntsTime = MessageOutlet.getSendTime();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// An unbound service leaves sntsTime at 0, so that case and a non-positive service value
		// both fall back to the device clock. For example, getSendTime returning 0 yields
		// currentTimeMillis.
		if (sntsTime <= 0) {
			return System.currentTimeMillis();
		}
		return sntsTime;
	}
}
