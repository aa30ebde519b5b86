/*
 * Downloads a gift configuration XML into the cache directory, or reuses a cached copy, and parses
 * its paid, free and combi sections into per-section maps. checkConfig is the entry point: it
 * rewrites the host, drops a cached file that is too small, then downloads or calls parseConfig.
 * parseConfig loads the DOM, lets parseGiftSection rebuild each section through the matching item
 * parser, and then notifies IGiftClient and GiftConfigObserver. The process-wide instance and its
 * itemsByType maps are shared by every lookup. getGiftItem searches free, paid and combo entries
 * in that order before asking GiftConfig1931Parser.
 */
package com.garvato.core.gift;

import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.http.DownloadManager;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.sharpgirl.protocol.util.GiftConfig1931Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 礼物配置解析器
 */
public class GiftConfigParser {
    /**
     * Element names: the three section tags under the root, and the tag each entry inside a
     * section must have.
     */
    private final static String STR_PAID = "paid";
    private final static String STR_FREE = "free";
    private final static String STR_COMBI = "combi";
    private final static String STR_ITEM = "item";

    /**
     * Attribute names read from item elements. PROPS_MOBILE_ICON_PATH is shared by paid and free
     * items.
     */
    private final static String STR_PAID_PROPS_TYPE = "PAID_PROPS_TYPE";
    private final static String STR_PAID_PROPS_NAME = "PAID_PROPS_NAME";
    private final static String STR_PAID_PROPS_DESCRIPTION = "PAID_PROPS_DESCRIPTION";
    private final static String STR_PAID_PROPS_GIF_PATH = "PAID_PROPS_GIF_PATH";
    private final static String STR_PAID_PROPS_GRADE = "PAID_PROPS_GRADE";

    private final static String STR_DWB_PROPS_PRICE = "DWB_PROPS_PRICE";
    private final static String STR_PROPS_MOBILE_ICON_PATH = "PROPS_MOBILE_ICON_PATH";

    private final static String STR_FREE_PROPS_TYPE = "FREE_PROPS_TYPE";
    private final static String STR_FREE_PROPS_NAME = "FREE_PROPS_NAME";
    private final static String STR_FREE_PROPS_NUM = "FREE_PROPS_NUM";
    private final static String STR_FREE_PROPS_DESCRIPTION = "FREE_PROPS_DESCRIPTION";
    private final static String STR_FREE_PROPS_IMAGE = "FREE_PROPS_IMAGE";
    private final static String STR_FREE_PROPS_GRADE = "FREE_PROPS_GRADE";

    private final static String STR_COMBI_TYPE = "COMBI_TYPE";
    private final static String STR_COMBI_NAME = "COMBI_NAME";
    private final static String STR_COMBI_PAID_PROPS_ID = "COMBI_PAID_PROPS_ID";
    private final static String STR_COMBI_MB_ICON_URL = "COMBI_MB_ICON_URL";
    private final static String STR_COMBI_MB_EFFECT_URL = "COMBI_MB_EFFECT_URL";
    private final static String STR_COMBI_FLASH_URL = "FLASH_URL";
    private final static String STR_COMBI_7Z_RES_URL = "COMBI_7Z_RES_URL";
    private final static String STR_COMBI_WEB_RES_URL = "COMBI_WEB_RES_URL";

    private static GiftConfigParser instance;
    /**
     * One insertion-ordered map per section, keyed by each item's type attribute, so list getters
     * return items in file order.
     */
    private Map<GiftConfigType, LinkedHashMap<Integer, GiftConfigItemBase>> itemsByType = new HashMap<GiftConfigType, LinkedHashMap<Integer, GiftConfigItemBase>>();

    /**
     * Lazily creates the shared instance; the lock covers only this creation.
     */
    public static synchronized GiftConfigParser getInstance() {
        if (instance == null) {
            instance = new GiftConfigParser();
        }
        return instance;

    }

    /**
     * All three section maps exist from the start, which lets lookups call get on them without a
     * null check.
     */
    public GiftConfigParser() {
        itemsByType.put(GiftConfigType.FreeGift, new LinkedHashMap<Integer, GiftConfigItemBase>());
        itemsByType.put(GiftConfigType.PaidGift, new LinkedHashMap<Integer, GiftConfigItemBase>());
        itemsByType.put(GiftConfigType.GiftCombo, new LinkedHashMap<Integer, GiftConfigItemBase>());
    }

    /**
     * Returns a fresh list on every call, but the item objects in it are the ones held in the map.
     */
    public List<PaidGiftConfigItem> getPaidGifts() {
        LinkedHashMap<Integer, GiftConfigItemBase> itemsMap = itemsByType.get(GiftConfigType.PaidGift);
        List<PaidGiftConfigItem> list = new ArrayList<PaidGiftConfigItem>();
        for (Map.Entry<Integer, GiftConfigItemBase> entry : itemsMap.entrySet()) {
            GiftConfigItemBase item = entry.getValue();
            if (item instanceof PaidGiftConfigItem) {
                list.add((PaidGiftConfigItem) item);
            }
        }
        return list;
    }

    /**
     * Same result as getPaidGifts.
     */
    public List<PaidGiftConfigItem> getPaidGiftItems() {
        return getPaidGifts();
    }

    /** The gift whose type (its id) is given. */
    public GiftConfigItemBase getGiftByType(int type) {
        // Goes through the full getGiftItem search, so free, paid and combo entries as well as the
        // other parser can answer.
        return getGiftItem(type);
    }

    public List<FreeGiftConfigItem> getFreeGifts() {
        LinkedHashMap<Integer, GiftConfigItemBase> itemsMap = itemsByType.get(GiftConfigType.FreeGift);
        List<FreeGiftConfigItem> list = new ArrayList<FreeGiftConfigItem>();
        for (Map.Entry<Integer, GiftConfigItemBase> entry : itemsMap.entrySet()) {
            GiftConfigItemBase item = entry.getValue();
            if (item instanceof FreeGiftConfigItem) {
                list.add((FreeGiftConfigItem) item);
            }
        }
        return list;
    }

    /**
     * Returns null when the id is not in the free section.
     */
    public FreeGiftConfigItem getFreeGift(int id) {
        FreeGiftConfigItem ret = null;
        LinkedHashMap<Integer, GiftConfigItemBase> itemsMap = itemsByType.get(GiftConfigType.FreeGift);
        GiftConfigItemBase item = itemsMap.get(id);
        if (item != null) {
            if (item instanceof FreeGiftConfigItem) {
                ret = (FreeGiftConfigItem) item;
            }
        }
        return ret;
    }

    /**
     * Earlier sections win when an id repeats. For example, id 20 present in both free and paid
     * yields the free item. The result is null only when no section and no GiftConfig1931Parser
     * entry matches.
     */
    public GiftConfigItemBase getGiftItem(int id) {
        GiftConfigItemBase ret = itemsByType.get(GiftConfigType.FreeGift).get(id);
        if (ret == null) {
            ret = itemsByType.get(GiftConfigType.PaidGift).get(id);
            if (ret == null) {
                ret = itemsByType.get(GiftConfigType.GiftCombo).get(id);
                if (ret == null) {
                    ret = GiftConfig1931Parser.getInstance().getItem(id);
                    if (ret == null) {
                        ret = null;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns null for an unknown id; the cast holds because only parseComboItem fills this map.
     */
    public ComboGiftConfigItem getComboGift(int id) {
        return (ComboGiftConfigItem) itemsByType.get(GiftConfigType.GiftCombo).get(id);
    }

    /**
     * Only paid and free items contribute a grade; combo items and unknown ids give 0.
     */
    public int getGrade(int id) {
        int ret = 0;
        GiftConfigItemBase item = getGiftItem(id);
        if (item instanceof PaidGiftConfigItem) {
            ret = ((PaidGiftConfigItem) item).grade;
        } else if (item instanceof FreeGiftConfigItem) {
            ret = ((FreeGiftConfigItem) item).grade;
        }
        return ret;
    }

    /**
     * Null when no item matches; GiftChannelMessage turns "{id}" tokens into icons with this.
     */
    public String getIconPath(int id) {
        String ret = null;
        GiftConfigItemBase item = getGiftItem(id);
        if (item != null) {
            ret = item.iconPath;
        }
        return ret;
    }

    /**
     * Applied to the config URL and to every asset URL parsed from it. When the condition holds,
     * the first match of the host pattern is swapped for a fixed address and port; otherwise the
     * URL is returned unchanged.
     */
    private String replaceHost(String url) {
        boolean isDebug = DebugConfig.getInstance().isDebugMode()
                && Env.getInstance().getSvcSetting() == Env.SvcSetting.Dev || Env.getInstance().getSvcSetting() == Env.SvcSetting.Test;
        return isDebug ? url.replaceFirst("static\\.m\\.sample\\.example", "203.0.113.10:81") : url;
    }

    /**
     * 入口方法, 开始检查城配置文件
     */
    public void checkConfig(String configUrl) {
        // An empty URL does nothing: no download, no parse, no notification.
        if (!CollectionUtils.isEmpty(configUrl)) {
            LiveChannelLog.debug(this, "checkGiftConfig configUrl=" + configUrl);
            // The host is rewritten before the URL is saved or turned into a file name, so both
            // use the rewritten form.
            configUrl = replaceHost(configUrl);
            PreferenceHelper.getInstance().putString("GiftProps", configUrl);
            // The cache file is named after the URL's last path segment, so a changed config is
            // downloaded only if that name changes.
            String localPath = toLocalPath(configUrl);
            // Called for its side effect: a cached file of 1000 bytes or less is deleted here, so
            // the exists check below sends it back to download.
            isValidFile(localPath);
            if (!FileUtil.exists(localPath)) {
                LiveChannelLog.debug(this, "mingyu, download giftConfig url = " + configUrl + ", save to " + localPath);
                // The success callback receives this parser and the URL; failure and retry
                // callbacks receive only the parser.
                DownloadManager.getInstance().downloadFile(configUrl, localPath,
                        new DownloadSuccessCallback(this, configUrl),
                        new DownloadFailCallback(this),
                        new DownloadRetryCallback(this));
            } else {
                parseConfig(configUrl);
            }
        }

    }

    /**
     * 开始解析礼物配置
     */
    void parseConfig(String url) {
        LiveChannelLog.debug(GiftConfigParser.this, "mingyu, parseGiftConfig url = " + url);
        String localPath = toLocalPath(url);
        NodeList nodeList = loadXml(localPath);
        if (nodeList != null && nodeList.getLength() != 0) {
            // The first top-level node of the document is taken as the root that contains the
            // sections.
            Node root = nodeList.item(0);
            NodeList giftTypes = root.getChildNodes();
            int giftTypesCount = giftTypes.getLength();
            Node giftType;
            String nodeName;
            // Children other than paid, free and combi, such as whitespace text nodes, are
            // skipped. A section missing from the file keeps whatever items it held before.
            for (int i = 0; i < giftTypesCount; i++) {
                giftType = giftTypes.item(i);
                nodeName = giftType.getNodeName();
                if (nodeName.equals(STR_PAID)) {
                    parseGiftSection(giftType, GiftConfigType.PaidGift);
                } else if (nodeName.equals(STR_FREE)) {
                    parseGiftSection(giftType, GiftConfigType.FreeGift);
                } else if (nodeName.equals(STR_COMBI)) {
                    parseGiftSection(giftType, GiftConfigType.GiftCombo);
                }
            }
            LiveChannelLog.info(GiftConfigParser.this, "mingyu, parseGiftConfig succ! " + itemsByType.toString());
            // Clients are notified only after every section in the file has been parsed.
            CoreManager.notifyClient(IGiftClient.class, "onGiftConfigGet");
            CoreManager.getObserver(GiftConfigObserver.class).getNotifier().notifyConfigChanged();  // 通知

        }
    }

    /**
     * 解析被指定礼物节点类型
     */
    private void parseGiftSection(Node node, GiftConfigType giftType) {
        // The section's old items are dropped before its new ones are read.
        LinkedHashMap<Integer, GiftConfigItemBase> items = itemsByType.get(giftType);
        items.clear();
        NodeList typeGiftItems = node.getChildNodes();
        int length = typeGiftItems.getLength();
        GiftConfigItemBase giftItemBase;
        for (int j = 0; j < length; j++) {
            Node item = typeGiftItems.item(j);
            if (item.getNodeName().equals(STR_ITEM)) { // node item
                giftItemBase = null;
                switch (giftType) {
                    case PaidGift:
                        giftItemBase = parsePaidItem(item);
                        break;
                    case FreeGift:
                        giftItemBase = parseFreeItem(item);
                        break;
                    case GiftCombo:
                        giftItemBase = parseComboItem(item);
                        break;
                }

                // When two items share a type, the later one replaces the earlier value but keeps
                // the earlier position in iteration order.
                if (giftItemBase != null) {
                    items.put(giftItemBase.type, giftItemBase);
                }
            }
        }
    }

    /**
     * Attributes are matched by exact name and unknown ones are ignored. A non-numeric or
     * overflowing number makes Integer.valueOf throw out of parseConfig after the section has
     * already been cleared.
     */
    private PaidGiftConfigItem parsePaidItem(Node node) {
        PaidGiftConfigItem ret = new PaidGiftConfigItem();
        NamedNodeMap attrs = node.getAttributes();
        for (int j = 0; j < attrs.getLength(); j++) {
            if (attrs.item(j).getNodeName().equals(STR_PAID_PROPS_TYPE)) {
                ret.type = Integer.valueOf(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_PAID_PROPS_NAME)) {
                // A name ending in "5.0" loses that suffix, for example "Rose5.0" becomes "Rose".
                ret.name = attrs.item(j).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrs.item(j).getNodeName().equals(STR_DWB_PROPS_PRICE)) {
                ret.price = Integer.valueOf(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_PAID_PROPS_GRADE)) {
                ret.grade = Integer.valueOf(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_PAID_PROPS_DESCRIPTION)) {
                ret.description = attrs.item(j).getNodeValue();
            } else if (attrs.item(j).getNodeName().equals(STR_PAID_PROPS_GIF_PATH)) {
                ret.gifPath = replaceHost(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_PROPS_MOBILE_ICON_PATH)) {
                ret.iconPath = replaceHost(attrs.item(j).getNodeValue());
            }
        }
        return ret;
    }

    /**
     * Free items store FREE_PROPS_IMAGE in gifPath and read the icon from the attribute shared
     * with paid items; numeric attributes fail as in parsePaidItem.
     */
    private FreeGiftConfigItem parseFreeItem(Node node) {
        FreeGiftConfigItem ret = new FreeGiftConfigItem();
        NamedNodeMap attrs = node.getAttributes();
        for (int j = 0; j < attrs.getLength(); j++) {
            if (attrs.item(j).getNodeName().equals(STR_FREE_PROPS_TYPE)) {
                ret.type = Integer.valueOf(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_FREE_PROPS_NAME)) {
                ret.name = attrs.item(j).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrs.item(j).getNodeName().equals(STR_FREE_PROPS_NUM)) {
                ret.num = Integer.valueOf(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_FREE_PROPS_DESCRIPTION)) {
                ret.description = attrs.item(j).getNodeValue();
            } else if (attrs.item(j).getNodeName().equals(STR_PROPS_MOBILE_ICON_PATH)) {
                ret.iconPath = replaceHost(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_FREE_PROPS_IMAGE)) {
                ret.gifPath = replaceHost(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_FREE_PROPS_GRADE)) {
                ret.grade = Integer.valueOf(attrs.item(j).getNodeValue());
            }
        }
        return ret;
    }


    /**
     * Builds a combo item; its ids, URLs and name follow the same parsing and host rules as paid
     * items.
     */
    private ComboGiftConfigItem parseComboItem(Node node) {
        ComboGiftConfigItem ret = new ComboGiftConfigItem();
        NamedNodeMap attrs = node.getAttributes();
        for (int j = 0; j < attrs.getLength(); j++) {
            if (attrs.item(j).getNodeName().equals(STR_COMBI_TYPE)) {
                ret.type = Integer.valueOf(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_COMBI_NAME)) {
                ret.name = attrs.item(j).getNodeValue().replaceAll("5\\.0$", "");
            } else if (attrs.item(j).getNodeName().equals(STR_COMBI_PAID_PROPS_ID)) {
                // A value such as "101:1,102:5" yields propsId {101=1, 102=5}. A pair without a
                // colon is skipped, and in "1:2:3" only 1=2 is kept.
                String[] groups = attrs.item(j).getNodeValue().split("\\,");
                for (int k = 0; k < groups.length; k++) {
                    String[] group = groups[k].split("\\:");
                    if (group.length > 1) {
                        ret.propsId.put(Integer.valueOf(group[0]), Integer.valueOf(group[1]));
                    }
                }
            } else if (attrs.item(j).getNodeName().equals(STR_COMBI_MB_ICON_URL)) {
                ret.mbIconUrl = replaceHost(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_COMBI_MB_EFFECT_URL)) {
                ret.mbEffectUrl = replaceHost(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_COMBI_FLASH_URL)) {
                ret.flashUrl = replaceHost(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_COMBI_7Z_RES_URL)) {
                ret._7zResUrl = replaceHost(attrs.item(j).getNodeValue());
            } else if (attrs.item(j).getNodeName().equals(STR_COMBI_WEB_RES_URL)) {
                ret.webResUrl = replaceHost(attrs.item(j).getNodeValue());
            }
        }
        return ret;
    }

    /**
     * Returns the document's top-level nodes, or null after logging when reading or parsing
     * throws.
     */
    private NodeList loadXml(String filePath) {
        NodeList ret = null;
        try {
            DocumentBuilderFactory xmlFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder builder = xmlFactory.newDocumentBuilder();
            // external entities resolve to empty content
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            final Document document = builder.parse(new FileInputStream(filePath));
            ret = document.getChildNodes();
        } catch (Exception ex) {
            LiveChannelLog.error(this, ex.toString());
        }
        return ret;
    }

    /**
     * For example, ".../cfg/gift.xml" maps to "<cacheDir>/gift.xml". A URL with no separator
     * becomes the whole file name.
     */
    private String toLocalPath(String configUrl) {
        int index = configUrl.lastIndexOf(File.separatorChar);
        String localName = configUrl;
        if (index != -1) {
            localName = configUrl.substring(index + 1);
        }
        String localPath = DebugConfig.getInstance().getCacheDir().getAbsolutePath() + File.separator + localName;
        return localPath;
    }

    /**
     * A file longer than 1000 bytes is valid. A shorter existing file, for example one of 800
     * bytes, is deleted. A missing file has length 0, fails the check and is left alone.
     */
    private boolean isValidFile(String filePath) {
        boolean ret = false;
        if (!CollectionUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            long len = file.length();
            if (len > 1000) {
                ret = true;
                LiveChannelLog.info(this, "mingyu, file valid, length = " + len + " byte");
            } else {
                if (file.exists()) {
                    file.delete();
                    LiveChannelLog.error(this, "mingyu, file inValid, length = " + len + " byte" + ", delete it!");
                }
            }
        }
        return ret;
    }

    public static class PaidGiftConfigItem extends GiftConfigItemBase {
        /**
         * Filled from DWB_PROPS_PRICE.
         */
        public Integer price;

        public PaidGiftConfigItem() {
            super(GiftConfigType.PaidGift);
        }

        @Override
        public String toString() {
            return "GiftPaidPropsItem [price=" + price + ", grade=" + grade + ", description=" + description + ", gifPath=" + gifPath + ", type=" + type + ", name=" + name + ", iconPath=" + iconPath + "]";
        }
    }

    public static class FreeGiftConfigItem extends GiftConfigItemBase {
        /**
         * 特例每次赠送次数
         */
        public Integer num;

        /**
         * Starts at 0; the parser never sets this or isCountDown.
         */
        public Integer countDown = 0;

        public boolean isCountDown = true;

        public FreeGiftConfigItem() {
            super(GiftConfigType.FreeGift);
        }

        @Override
        public String toString() {
            return "GiftFreePropsItem [num=" + num + ",countDown=" + countDown + ",isCountDown=" + isCountDown + ", description=" + description + ", gifPath=" + gifPath + ", grade=" + grade + ", type=" + type + ", name=" + name + ", iconPath=" + iconPath + "]";
        }
    }

    /**
     * A built-in free gift whose id, name and gif name are fixed in code rather than read from the
     * XML.
     */
    public static class FolwerFreeGiftConfigItem extends FreeGiftConfigItem {
        public FolwerFreeGiftConfigItem() {
            type = -1000;
            name = "鲜花";
            gifPath = "flower_gif";
        }
    }

    /**
     * Built-in free gift with a fixed id and an empty gif path.
     */
    public static class BowknotFreeGiftConfigItem extends FreeGiftConfigItem {
        public BowknotFreeGiftConfigItem() {
            type = -1001;
            name = "蝴蝶结";
            gifPath = "";
        }
    }

    public static class ComboGiftConfigItem extends GiftConfigItemBase {
        /**
         * Filled from COMBI_PAID_PROPS_ID in the order the pairs appear.
         */
        public LinkedHashMap<Integer, Integer> propsId = new LinkedHashMap<Integer, Integer>();
        public String mbIconUrl;
        public String mbEffectUrl;
        public String flashUrl;
        public String _7zResUrl;
        public String webResUrl;

        public ComboGiftConfigItem() {
            super(GiftConfigType.GiftCombo);
        }

        @Override
        public String toString() {
            return "GiftComboPropsItem{" +
                    "type=" + type +
                    ", name=" + name +
                    ", propsId=" + propsId.toString() +
                    ", mbIconUrl='" + mbIconUrl + '\'' +
                    ", mbEffectUrl='" + mbEffectUrl + '\'' +
                    ", flashUrl='" + flashUrl + '\'' +
                    ", _7zResUrl='" + _7zResUrl + '\'' +
                    ", webResUrl='" + webResUrl + '\'' +
                    '}';
        }
    }
}
