/*
 * Defines the wire messages of one search service; every class shares service id 3110 from
 * SearchServiceIds and takes its URI from SearchProtoUris in its own static block. Request classes
 * build a payload in writeTo by pushing fields into a Packer and storing its bytes on the packet.
 * Response classes decode in readFrom by popping fields from an Unpacker over the packet bytes in
 * a fixed order. registerProtocols hands KeywordRequest and five response classes to
 * EntProtocolRegistry. SearchResultResponse turns each decoded string map into a
 * SearchResultMarshall, whose getters parse its id strings to long.
 */
package com.garvato.core.search;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Packer;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yy.mobile.yyprotocol.core.Unpacker;
import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.protos.EntProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultProtocol {
    /**
     * Passes six classes to the registry in one call: KeywordRequest plus the SearchResult,
     * TagList, ExtraInfo, RecommendListPush and RecommendList responses.
     */
    public static void registerProtocols() {
        EntProtocolRegistry.register(com.garvato.core.search.SearchResultProtocol.KeywordRequest.class,com.garvato.core.search.SearchResultProtocol.SearchResultResponse.class,com.garvato.core.search.SearchResultProtocol.TagListResponse.class,com.garvato.core.search.SearchResultProtocol.ExtraInfoResponse.class,com.garvato.core.search.SearchResultProtocol.RecommendListPushResponse.class,com.garvato.core.search.SearchResultProtocol.RecommendListResponse.class);
    }

    /**
     * Holds the single service id that every message class in this file returns from getServiceId.
     */
    public static final class SearchServiceIds {
        public static final Uint32 serviceId;

        static {
            serviceId = new Uint32(3110);
        }
    }

    /**
     * Decodes a search result message sent on URI 258 (recommendListUri) into a code, a message, a
     * list of hits and an extras map.
     */
    public static class SearchResultResponse implements EntProtocol {
        public Uint32 resultCode;
        public String message;
        /**
         * Filled by readFrom with one entry per decoded string map, appended after anything
         * already in the list.
         */
        public List<com.garvato.core.search.SearchResultProtocol.SearchResultMarshall> results;
        public Map<String, String> extras;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            // Every message class repeats this pattern: service id from SearchServiceIds, URI from
            // SearchProtoUris, both read once when the class initialises.
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.recommendListUri;
        }

        /**
         * Both collections start empty so readFrom can add to them without null checks.
         */
        public SearchResultResponse() {
            super();
            this.results = new ArrayList<>();
            this.extras = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            // Fields are popped in wire order: result code, message, a list of string maps, then a
            // trailing string map; moving any pop would misread every field after it.
            Unpacker unpacker = new Unpacker(packet.getBytes());
            this.resultCode = unpacker.popUint32();
            this.message = unpacker.popString();
            ArrayList<Map<String, String>> maps = new ArrayList<Map<String, String>>();
            UnmarshalContainer.unmarshalStringMapList(unpacker, maps);
            // Each map becomes one SearchResultMarshall; a key absent from the map leaves that
            // field null, and the icon is looked up under the key custiom_icon exactly as spelled.
            for (final Map<String, String> map : maps) {
                String topChid = map.get("topCid");
                String subChid = map.get("subCid");
                String title = map.get("title");
                String icon = map.get("custiom_icon");
                com.garvato.core.search.SearchResultProtocol.SearchResultMarshall marshall = new com.garvato.core.search.SearchResultProtocol.SearchResultMarshall(topChid, subChid, title, icon);
                this.results.add(marshall);
            }
            // The extras map is the last field in the payload, so it can only be read after the
            // whole list has been consumed.
            UnmarshalContainer.unmarshalStringMap(unpacker, this.extras);
        }

        @Override
        public Uint32 getServiceId() {
            return SearchResultResponse.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return SearchResultResponse.messageUri;
        }
    }

    /**
     * Sends a keyword with a free-form string map on URI 257 (categoryRequestUri).
     */
    public static class KeywordRequest implements EntProtocol {
        /**
         * Not set by the constructor, so it stays null until the caller assigns it.
         */
        public String keyword;

        public Map<String, String> params;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.categoryRequestUri;
        }

        public KeywordRequest() {
            super();
            this.params = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            // The payload is the keyword string followed by the params map; the receiver must read
            // them in that order.
            Packer packer = new Packer();
            packer.pushString(this.keyword);
            MarshalContainer.marshalStringMap(packer, this.params);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
        }

        @Override
        public Uint32 getServiceId() {
            return KeywordRequest.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return KeywordRequest.messageUri;
        }
    }

    /**
     * One search hit held as four strings; SearchResultResponse builds it with the four-argument
     * constructor from decoded map values.
     */
    public static class SearchResultMarshall implements Marshallable, Serializable {
        public String topCid;
        public String subCid;
        public String title;
        public String icon;

        public SearchResultMarshall() {
            super();
        }

        public SearchResultMarshall(final String topCid, final String subCid, final String title, final String icon) {
            super();
            this.topCid = topCid;
            this.subCid = subCid;
            this.title = title;
            this.icon = icon;
        }

        /**
         * Returns topCid as a long, or 0 when it is null, empty, non-numeric or beyond the long
         * range, because any exception from parsing is caught; for example "1234" gives 1234 and
         * "12a" gives 0.
         */
        public long getTopChid() {
            long n = 0L;
            try {
                if (StringUtils.isNotEmpty(this.topCid)) {
                    n = Long.parseLong(this.topCid);
                }
            } catch (Throwable t) {}
            return n;
        }

        /**
         * Same rule as getTopChid applied to subCid, so callers never see a parse exception and
         * cannot tell a stored "0" from an unparsable value.
         */
        public long getSubChid() {
            long n = 0L;
            try {
                if (StringUtils.isNotEmpty(this.subCid)) {
                    n = Long.parseLong(this.subCid);
                }
            } catch (Throwable t) {}
            return n;
        }

        @Override
        public void marshall(final Pack outSideUnmarshaller) {
        }

        @Override
        public void unmarshall(final Unpack inSideUnmarshaller) {
        }
    }

    /**
     * Decodes a message on URI 308 (extraQueryUri) carrying a text string, a string list and a
     * string map.
     */
    public static class TagListResponse implements EntProtocol {
        public String text;
        public List<String> tags;
        public Map<String, String> attributes;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.extraQueryUri;
        }

        public TagListResponse() {
            super();
            this.tags = new ArrayList<>();
            this.attributes = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            // Reads text, then the list into tags, then the map into attributes; the unmarshal
            // helpers fill the collections created by the constructor.
            Unpacker unpacker = new Unpacker(packet.getBytes());
            this.text = unpacker.popString();
            UnmarshalContainer.unmarshalStringList(unpacker, this.tags);
            UnmarshalContainer.unmarshalStringMap(unpacker, this.attributes);
        }

        @Override
        public Uint32 getServiceId() {
            return TagListResponse.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return TagListResponse.messageUri;
        }
    }

    /**
     * Decodes a status code followed by a string map, sent on URI 450 (keywordSearchUri).
     */
    public static class ExtraInfoResponse implements EntProtocol {
        public Uint32 status;
        public Map<String, String> extraInfo;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.keywordSearchUri;
        }

        public ExtraInfoResponse() {
            super();
            this.extraInfo = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker unpacker = new Unpacker(packet.getBytes());
            this.status = unpacker.popUint32();
            UnmarshalContainer.unmarshalStringMap(unpacker, this.extraInfo);
        }

        @Override
        public Uint32 getServiceId() {
            return ExtraInfoResponse.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return ExtraInfoResponse.messageUri;
        }
    }

    /**
     * Sends a client type, a sequence, a count and an options map on URI 449 (searchResultUri).
     */
    public static class ExtraInfoRequest implements EntProtocol {
        public int clientType;
        public Uint32 sequence;
        public Uint32 count;
        public Map<String, String> options;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.searchResultUri;
        }

        /**
         * Defaults are client type 10016, sequence 0 and count 10; callers change the fields
         * before writeTo to send other values.
         */
        public ExtraInfoRequest() {
            super();
            this.clientType = 10016;
            this.sequence = new Uint32(0);
            this.count = new Uint32(10);
            this.options = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            // The int client type goes first, then sequence and count as Uint32, then the options
            // map; this order is the payload layout.
            Packer packer = new Packer();
            packer.pushInt(Integer.valueOf(this.clientType));
            packer.pushUint32(this.sequence);
            packer.pushUint32(this.count);
            MarshalContainer.marshalStringMap(packer, this.options);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
        }

        @Override
        public Uint32 getServiceId() {
            return ExtraInfoRequest.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return ExtraInfoRequest.messageUri;
        }
    }

    /**
     * Decodes code, total, flag, token, a list of maps and a trailing string map, received on URI
     * 310 (categoryUri).
     */
    public static class RecommendListPushResponse implements EntProtocol {
        public Uint32 code;
        public Uint32 total;
        public Uint32 flag;
        public String token;
        /**
         * Each list element maps Uint32 keys to their own string maps, filled by
         * unmarshalUint32KeyMapList.
         */
        public List<Map<Uint32, Map<String, String>>> groups;
        public Map<String, String> extras;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.categoryUri;
        }

        public RecommendListPushResponse() {
            super();
            this.groups = new ArrayList<>();
            this.extras = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker unpacker = new Unpacker(packet.getBytes());
            // Three Uint32 values precede the token, and the list and extras follow it; this
            // sequence must match what the sender wrote.
            this.code = unpacker.popUint32();
            this.total = unpacker.popUint32();
            this.flag = unpacker.popUint32();
            this.token = unpacker.popString();
            UnmarshalContainer.unmarshalUint32KeyMapList(unpacker, this.groups);
            UnmarshalContainer.unmarshalStringMap(unpacker, this.extras);
        }

        @Override
        public Uint32 getServiceId() {
            return RecommendListPushResponse.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return RecommendListPushResponse.messageUri;
        }
    }

    /**
     * Same payload layout as RecommendListPushResponse, differing only in URI 312 (keywordUri); a
     * layout change made in one of the two readFrom methods is not picked up by the other.
     */
    public static class RecommendListResponse implements EntProtocol {
        public Uint32 code;
        public Uint32 total;
        public Uint32 flag;
        public String token;
        public List<Map<Uint32, Map<String, String>>> groups;
        public Map<String, String> extras;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.keywordUri;
        }

        public RecommendListResponse() {
            super();
            this.groups = new ArrayList<>();
            this.extras = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker unpacker = new Unpacker(packet.getBytes());
            this.code = unpacker.popUint32();
            this.total = unpacker.popUint32();
            this.flag = unpacker.popUint32();
            this.token = unpacker.popString();
            UnmarshalContainer.unmarshalUint32KeyMapList(unpacker, this.groups);
            UnmarshalContainer.unmarshalStringMap(unpacker, this.extras);
        }

        @Override
        public Uint32 getServiceId() {
            return RecommendListResponse.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return RecommendListResponse.messageUri;
        }
    }

    /**
     * Sends type, category, keyword and an extras map on URI 309 (recommendListPushUri).
     */
    public static class CategoryPushNotice implements EntProtocol {
        public Uint32 type;
        public Uint32 category;
        public String keyword;
        public Map<String, String> extras;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.recommendListPushUri;
        }

        /**
         * Only extras is created here; type, category and keyword stay null until the caller sets
         * them.
         */
        public CategoryPushNotice() {
            super();
            this.extras = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer packer = new Packer();
            packer.pushUint32(this.type);
            packer.pushUint32(this.category);
            packer.pushString(this.keyword);
            MarshalContainer.marshalStringMap(packer, this.extras);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
        }

        @Override
        public Uint32 getServiceId() {
            return CategoryPushNotice.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return CategoryPushNotice.messageUri;
        }
    }

    /**
     * Same payload as KeywordRequest, a keyword then a params map, but sent on URI 307
     * (extraRequestUri).
     */
    public static class KeywordOptionsRequest implements EntProtocol {
        public String keyword;
        public Map<String, String> params;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.extraRequestUri;
        }

        public KeywordOptionsRequest() {
            super();
            this.params = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer packer = new Packer();
            packer.pushString(this.keyword);
            MarshalContainer.marshalStringMap(packer, this.params);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
        }

        @Override
        public Uint32 getServiceId() {
            return KeywordOptionsRequest.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return KeywordOptionsRequest.messageUri;
        }
    }

    /**
     * Same payload layout as CategoryPushNotice, sent on URI 311 (tagListUri).
     */
    public static class CategoryRequest implements EntProtocol {
        public Uint32 type;
        public Uint32 category;
        public String keyword;
        public Map<String, String> extras;
        public static final Uint32 serviceId;
        public static final Uint32 messageUri;

        static {
            serviceId = com.garvato.core.search.SearchResultProtocol.SearchServiceIds.serviceId;
            messageUri = com.garvato.core.search.SearchResultProtocol.SearchProtoUris.tagListUri;
        }

        public CategoryRequest() {
            super();
            this.extras = new HashMap<>();
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer packer = new Packer();
            packer.pushUint32(this.type);
            packer.pushUint32(this.category);
            packer.pushString(this.keyword);
            MarshalContainer.marshalStringMap(packer, this.extras);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
        }

        @Override
        public Uint32 getServiceId() {
            return CategoryRequest.serviceId;
        }

        @Override
        public Uint32 getMessageUri() {
            return CategoryRequest.messageUri;
        }
    }

    /**
     * URI constants; each of the ten values is copied by exactly one message class into its
     * messageUri, so no two classes here share a URI.
     */
    public static class SearchProtoUris {
        public static final Uint32 categoryRequestUri;
        public static final Uint32 recommendListUri;
        public static final Uint32 extraRequestUri;
        public static final Uint32 extraQueryUri;
        public static final Uint32 recommendListPushUri;
        public static final Uint32 categoryUri;
        public static final Uint32 tagListUri;
        public static final Uint32 keywordUri;
        public static final Uint32 searchResultUri;
        public static final Uint32 keywordSearchUri;

        static {
            // Set in a static block, so the values are ready when a message class's own static
            // block first reads them.
            categoryRequestUri = new Uint32(257);
            recommendListUri = new Uint32(258);
            extraRequestUri = new Uint32(307);
            extraQueryUri = new Uint32(308);
            recommendListPushUri = new Uint32(309);
            categoryUri = new Uint32(310);
            tagListUri = new Uint32(311);
            keywordUri = new Uint32(312);
            searchResultUri = new Uint32(449);
            keywordSearchUri = new Uint32(450);
        }
    }
}
