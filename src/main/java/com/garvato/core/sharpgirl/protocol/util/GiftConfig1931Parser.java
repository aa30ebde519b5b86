/*
 * Loads a paid-gift XML config from a URL, caches it as a file in the config directory, and parses
 * its item elements into a map keyed by each item's PAID_PROPS_TYPE. loadGiftConfig rewrites the
 * URL for debug dev builds, saves it in preferences and deletes a cached file of 1000 bytes or
 * less. It then either starts a download or parses the cached file at once. Parsing clears the
 * previous items, skips umbrella gifts and notifies IGift1931Client listeners through
 * on1931GiftConfigGet.
 */
package com.garvato.core.sharpgirl.protocol.util;

import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.http.HttpDownloader;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigType;
import com.garvato.core.sharpgirl.protocol.IGift1931Client;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GiftConfig1931Parser {
	
	/**
	 * 付费道具
	 */
	public static class PaidGiftConfig1931Item extends GiftConfigItemBase {

		/**
		 * 价值
		 */
		public Integer price;
		/**
		 * 等级
		 */
		public Integer grade;
		/**
		 * 描述
		 */
		public String description;
		public Long yyNum;
		/**
		 * 1/0 是否伞礼物，为1时不放入列表
		 */
		public Integer isUmbrella;
		
		public PaidGiftConfig1931Item() {
			super(GiftConfigType.PaidGift);
		}

		@Override
		public String toString() {
			return "GiftPaidPropsItem [price=" + price + ", grade=" + grade
					+ ", description=" + description + ", gifPath=" + gifPath
					+ ", type=" + type + ", name=" + name + ", iconPath="
					+ iconPath + ", yyNum=" + yyNum + ", isUmbrella="
					+ isUmbrella + "]";
		}
	}

	private static GiftConfig1931Parser instance;
	/**
	 * The constructor creates only the PaidGift entry; its LinkedHashMap keeps items in document
	 * order.
	 */
	private Map<GiftConfigType, LinkedHashMap<Integer, GiftConfigItemBase>> itemsByType;
	
	/**
	 * The instance is created lazily, but the constructor stays public, so a separately built
	 * parser keeps its own map.
	 */
	public static synchronized GiftConfig1931Parser getInstance() {
		if (instance == null) {
			instance = new GiftConfig1931Parser();
		}
		return instance;
	}
	
	/**
	 * The id is boxed to an Integer key; an id that no parse has stored returns null.
	 */
	public GiftConfigItemBase getItem(int id) {
		return itemsByType.get(GiftConfigType.PaidGift).get(id);
	}
	
	public GiftConfig1931Parser() {
		itemsByType = new HashMap<GiftConfigType, LinkedHashMap<Integer, GiftConfigItemBase>>();
		itemsByType.put(GiftConfigType.PaidGift, new LinkedHashMap<Integer, GiftConfigItemBase>());
	}
	
	/**
	 * Only debuggable builds on the Dev service setting replace the first match of the host
	 * pattern; any other build returns the URL unchanged.
	 */
	private String rewriteDevUrl(String url) {
		if (DebugConfig.getInstance().isDebuggable() && Env.getInstance().getSvcSetting() == Env.SvcSetting.Dev) {
			return url.replaceFirst("assets\\.example", "203.0.113.12:81");
		} else {
			return url;
		}
	}
	
	public void loadGiftConfig(String giftConfigUrl) {
		if (CollectionUtils.isEmpty(giftConfigUrl)) {
			return;
		}
		giftConfigUrl = rewriteDevUrl(giftConfigUrl);
		PreferenceHelper.getInstance().putString("GiftProps", giftConfigUrl);
		String giftConfigFilePath = getConfigFilePath(giftConfigUrl);
		// Called for its side effect: a cached file of 1000 bytes or less is deleted, so the
		// existence check below treats it as missing and downloads it again.
		isFileValid(giftConfigFilePath);
		if (!FileUtils.isFileExists(giftConfigFilePath)) {
			LiveChannelLog.i(this,"zhangsan, download giftConfig url = " + giftConfigUrl + ", save to " + giftConfigFilePath);
			// This branch does not parse; the listeners receive this parser and, for success, the
			// rewritten URL.
			HttpDownloader.getInstance().download(giftConfigUrl, giftConfigFilePath,
					new DownloadSuccessListener(this, giftConfigUrl),
					new DownloadErrorListener(this),
					new DownloadFinishListener(this));
		} else {
			this.parseGiftConfig(giftConfigUrl);
		}
	}
	
	/**
	 * The path is recomputed from the URL, so it matches the download target only when the same
	 * rewritten URL string is passed.
	 */
	final void parseGiftConfig(String giftConfigUrl) {
		LiveChannelLog.i(this,"zhangsan, parseGiftConfig url = " + giftConfigUrl);
		String giftConfigFilePath = getConfigFilePath(giftConfigUrl);
		// A null list means parseDocument hit a read or XML error and logged it; null or empty
		// returns without touching the current items or notifying.
		NodeList nodeList = parseDocument(giftConfigFilePath);
		if (nodeList == null || nodeList.getLength() == 0) {
			return;
		}
		// Item 0 of the document's top-level children is taken as the container whose item
		// children are read.
		parseItems(nodeList.item(0), GiftConfigType.PaidGift);
		LiveChannelLog.i(this,"zhangsan, parseGiftConfig succ! " + itemsByType.toString());
		CoreManager.notifyClients(IGift1931Client.class, "on1931GiftConfigGet");
	}
	
	private void parseItems(Node node, GiftConfigType type) {
		LinkedHashMap<Integer, GiftConfigItemBase> map = itemsByType.get(type);
		// Cleared first, so each parse replaces the whole set and no item from an earlier config
		// survives.
		map.clear();
		NodeList nodeList = node.getChildNodes();
		int listLength = nodeList.getLength();
		for (int i = 0; i < listLength; i++) {
			Node sub = nodeList.item(i);
			if (sub.getNodeName().equals("item")) {
				GiftConfigItemBase giftItem = null;
				switch (type) {
				case PaidGift:
					giftItem = parsePaidGift(sub);
					break;

				default:
					break;
				}
				if (giftItem != null) {
					//后续整理到map中
					if (giftItem instanceof PaidGiftConfig1931Item &&
							(Integer.valueOf(1).equals(((PaidGiftConfig1931Item) giftItem).isUmbrella))) {
						//过滤掉伞礼物
					} else {
						// A duplicate type overwrites the earlier value but keeps its first
						// position in the LinkedHashMap; an item without PAID_PROPS_TYPE is stored
						// under a null key.
						map.put(giftItem.type, giftItem);
					}
				}
			}
		}
	}
	
	/**
	 * Reads attributes in any order and ignores unknown ones; a non-numeric price, grade, type, id
	 * or umbrella flag throws NumberFormatException, which this class does not catch.
	 */
	private PaidGiftConfig1931Item parsePaidGift(Node node) {
		PaidGiftConfig1931Item item = new PaidGiftConfig1931Item();
		NamedNodeMap attrNodes = node.getAttributes();
		for (int j = 0; j < attrNodes.getLength(); j++) {
			if (attrNodes.item(j).getNodeName().equals("PAID_PROPS_TYPE")) {
				item.type = Integer.valueOf(attrNodes.item(j).getNodeValue());
			} else if (attrNodes.item(j).getNodeName().equals("PAID_PROPS_NAME")) {
				// Strips a trailing "5.0" from the name, e.g. "Rose5.0" becomes "Rose"; a "5.0"
				// elsewhere in the name is kept.
				item.name = attrNodes.item(j).getNodeValue().replaceAll("5\\.0$", "");
			} else if (attrNodes.item(j).getNodeName().equals("DWB_PROPS_PRICE")) {
				item.price = Integer.valueOf(attrNodes.item(j).getNodeValue());
			} else if (attrNodes.item(j).getNodeName().equals("PAID_PROPS_GRADE")) {
				item.grade = Integer.valueOf(attrNodes.item(j).getNodeValue());
			} else if (attrNodes.item(j).getNodeName().equals("PAID_PROPS_DESCRIPTION")) {
				item.description = attrNodes.item(j).getNodeValue();
			} else if (attrNodes.item(j).getNodeName().equals("PAID_PROPS_GIF_PATH")) {
				item.gifPath = rewriteDevUrl(attrNodes.item(j).getNodeValue());
			} else if (attrNodes.item(j).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
				item.iconPath = rewriteDevUrl(attrNodes.item(j).getNodeValue());
			} else if (attrNodes.item(j).getNodeName().equals("PAID_PROPS_YYID")) {
				item.yyNum = Long.valueOf(attrNodes.item(j).getNodeValue());
			} else if (attrNodes.item(j).getNodeName().equals("PAID_PROPS_IS_UMBRELLA")) {
				item.isUmbrella = Integer.valueOf(attrNodes.item(j).getNodeValue());
			}
		}
		return item;
	}
	
	/**
	 * Returns the document's top-level child nodes, or null after logging when the file can't be
	 * opened or parsed.
	 */
	private NodeList parseDocument(String filePath) {
		NodeList root = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// 配置文件从网络下载，禁止加载外部实体
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持这些特性时沿用默认设置
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new FileInputStream(filePath));
			root = document.getChildNodes();
		} catch (Exception e) {
			LiveChannelLog.e(this,e.toString());
		}
		return root;
	}
	
	/**
	 * Uses the text after the last File.separatorChar as the file name, e.g. "a/b/gift.xml" gives
	 * "gift.xml" when the separator is '/'. With no separator the whole URL is used, and URLs that
	 * share a file name share one cached file.
	 */
	private String getConfigFilePath(String giftConfigUrl) {
		int pos = giftConfigUrl.lastIndexOf(File.separatorChar);
		String fileName = giftConfigUrl;
		if (pos != -1) {
			fileName = giftConfigUrl.substring(pos + 1);
		}
		String path = DebugConfig.getInstance().getConfigDir().getAbsolutePath()
				+ File.separator + fileName;
		LiveChannelLog.i(this,"zhangsan, getGiftConfigFilePath = " + path);
		return path;
	}
	
	/**
	 * A missing file has length 0 and does not exist, so nothing is deleted; the result is true
	 * only above 1000 bytes.
	 */
	private boolean isFileValid(String file) {
		boolean valid = false;
		if (!CollectionUtils.isEmpty(file)) {
			File configFile = new File(file);
			long length = configFile.length();
			if (length > 1000) {
				valid = true;
				LiveChannelLog.i(this,"zhangsan, file valid, length = " + length + " byte");
			} else if (configFile.exists()) {
				configFile.delete();
				LiveChannelLog.e(this,"zhangsan, file inValid, length = " + length + " byte, delete it!");
			}
		}
		return valid;
	}
}
