/*
 * Defines the wire messages for two services. Service 3400 carries likes, fan-love totals and the
 * RenQi ranking, and service 3410 carries gift configuration, gift sending and money confirmation.
 * Each IEntProtocol class returns its static service and command ids from getServiceId and
 * getCommandId. It turns its public fields into packet bytes by pushing onto a Pack, or reads them
 * by popping from an Unpack, in a fixed order. Most implement one direction only, leaving readFrom
 * or writeTo empty. registerProtocols passes the message classes to ProtocolRegistry.
 */
package com.garvato.core.sharpgirl.protocol;

import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Packet;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtocolRegistry;
import com.garvato.core.ent.protos.IEntProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Suite1931Protocol {

    /**
     * Within a service, request and response ids mostly differ by one (201/202, 21/22, 23/24,
     * 101/102). Money confirmation is the exception, using 4 for the request and 3 for the
     * response.
     */
    public static final class ProtocolCommands {
        public static final Uint32 zanRequestCmd = new Uint32(201);
        public static final Uint32 zanResponseCmd = new Uint32(202);
        public static final Uint32 fansLoveBroadcastCmd = new Uint32(1000);
        public static final Uint32 giftConfigRequestCmd = new Uint32(21);
        public static final Uint32 giftConfigResponseCmd = new Uint32(22);
        public static final Uint32 sendGiftRequestCmd = new Uint32(23);
        public static final Uint32 sendGiftResponseCmd = new Uint32(24);
        public static final Uint32 sendGiftBroadcastCmd = new Uint32(26);
        public static final Uint32 cmdThirty = new Uint32(30);
        public static final Uint32 moneyConfirmRequestCmd = new Uint32(4);
        public static final Uint32 moneyConfirmResponseCmd = new Uint32(3);

        public static final Uint32 renQiRankRequestCmd = new Uint32(101);
        public static final Uint32 renQiRankResponseCmd = new Uint32(102);
        public static final Uint32 renQiRankBroadcastCmd = new Uint32(104);

    }

    /**
     * Every message class below takes one of these two ids: the like, fan-total and ranking
     * messages use 3400, and the gift and money messages use 3410.
     */
    public static final class ServiceIds {
        public static final Uint32 serviceIdRankZan = new Uint32(3400);
        public static final Uint32 serviceIdGiftMoney = new Uint32(3410);
    }

    public static class FansLoveSumBroadcast implements IEntProtocol {
        public static final Uint32 serviceId = ServiceIds.serviceIdRankZan;
        public static final Uint32 commandId = ProtocolCommands.fansLoveBroadcastCmd;

        /**
         * Defaults to zero, so writeTo produces a valid packet even before any readFrom.
         */
        public Uint64 fansLoveSum = new Uint64(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void readFrom(Packet vpacket) {
            // The layout is one Uint64 total followed by a string map. readFrom and writeTo use
            // the same order, so a packet written here decodes back to the same values.
            Unpack vinfo = new Unpack(vpacket.getBytes());
            fansLoveSum = vinfo.popUint64();
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public void writeTo(Packet vpacket) {
            Pack vouter = new Pack();
            vouter.pushUint64(fansLoveSum);
            MarshalContainer.marshalStringMap(vouter, extendInfo);

            // setBytes is called once at the end, after every field has been pushed.
            vpacket.setBytes(vouter.toBytes());
        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {
            return " Bc1931SuiteEpFansLoveSum {  fansLoveSum = " + fansLoveSum
                    + " extendInfoMsg = " + extendInfo + " }";
        }
    }

    public static class ZanRequest implements IEntProtocol {
        public static final Uint32 serviceId = ServiceIds.serviceIdRankZan;
        public static final Uint32 commandId = ProtocolCommands.zanRequestCmd;


        /**
         * Pushed first by writeTo, ahead of extendInfo. It starts at 0 unless the caller sets it.
         */
        public Uint32 num = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * This message is only sent, so nothing is decoded here.
         */
        @Override
        public void readFrom(Packet vpacket) {

        }

        @Override
        public void writeTo(Packet vpacket) {
            Pack vouter = new Pack();

            vouter.pushUint32(num);
            MarshalContainer.marshalStringMap(vouter, extendInfo);
            vpacket.setBytes(vouter.toBytes());

        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {

            return "Req1931Zan {" + "num = " + num + ",extendInfo = " +
                    extendInfo + "}";
        }
    }

    public static class ZanResponse implements IEntProtocol {
        public static final Uint32 serviceId = ServiceIds.serviceIdRankZan;
        public static final Uint32 commandId = ProtocolCommands.zanResponseCmd;

        /**
         * result and remain stay null until readFrom runs, so toString before decoding prints null
         * for both.
         */
        public Uint32 result;
        public Uint32 remain;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void readFrom(Packet vpacket) {
            // The layout is result, then remain, then the string map, which is filled into the
            // existing HashMap.
            Unpack vinfo = new Unpack(vpacket.getBytes());
            result = vinfo.popUint32();
            remain = vinfo.popUint32();
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public void writeTo(Packet vpacket) {

        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {

            // Leaves extendInfo out of the summary.
            return "Rsp1931Zan {" + "result = " + result + ", remain = " + remain + "}";
        }
    }

    /**
     * Despite the request name, this message is only ever decoded on this side: readFrom pops
     * every field and writeTo is empty.
     */
    public static class MoneyConfirmRequest implements IEntProtocol {

        public static final Uint32 serviceId = ServiceIds.serviceIdGiftMoney;
        public static final Uint32 commandId = ProtocolCommands.moneyConfirmRequestCmd;


        public String orderId;
        public Uint32 uid = new Uint32(0);
        public Uint32 moneyType = new Uint32(0);
        public Uint32 money = new Uint32(0);
        public String notifyText;
        public String confirmUrl;
        public byte[] appData;


        @Override
        public void readFrom(Packet vpacket) {
            // Wire order is orderId, uid, moneyType, money, notifyText, confirmUrl, then the raw
            // byte block appData. Changing any position shifts every field after it.
            Unpack vinfo = new Unpack(vpacket.getBytes());
            orderId = vinfo.popString();
            uid = vinfo.popUint32();
            moneyType = vinfo.popUint32();
            money = vinfo.popUint32();
            notifyText = vinfo.popString();
            confirmUrl = vinfo.popString();
            appData = vinfo.popBytes();
        }

        @Override
        public void writeTo(Packet vpacket) {
        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {

            return "Req1931MoneyConfirm {" +
                    "orderId = " + orderId + "," +
                    "uid = " + uid + "," +
                    "moneyType = " + moneyType + "," +
                    "money = " + money + "," +
                    "notifyText = " + notifyText + "," +
                    "confirmUrl = " + confirmUrl + "," +
                    "appData = " + appData + "}";
        }
    }

    /**
     * The reply to MoneyConfirmRequest, which is only encoded: writeTo pushes its fields and
     * readFrom is empty.
     */
    public static class MoneyConfirmResponse implements IEntProtocol {

        public static final Uint32 serviceId = ServiceIds.serviceIdGiftMoney;
        public static final Uint32 commandId = ProtocolCommands.moneyConfirmResponseCmd;


        /**
         * Named Uint32 values 1, 2 and 3, public for callers.
         */
        public static final Uint32 choiceOne = new Uint32(1);
        public static final Uint32 choiceTwo = new Uint32(2);
        public static final Uint32 choiceThree = new Uint32(3);

        public Uint32 uid = new Uint32(0);
        public Uint32 userChoice = new Uint32(0);
        public String orderId;
        public String srcIp;
        public byte[] appData;


        @Override
        public void readFrom(Packet vpacket) {
        }

        /**
         * Pushes uid, userChoice, orderId, srcIp, appData in that order. orderId, srcIp and
         * appData have no default values, so callers assign them before calling this.
         */
        @Override
        public void writeTo(Packet vpacket) {
            Pack vouter = new Pack();

            vouter.pushUint32(uid);
            vouter.pushUint32(userChoice);
            vouter.pushString(orderId);
            vouter.pushString(srcIp);
            vouter.pushBytes(appData);

            vpacket.setBytes(vouter.toBytes());
        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {
            return "Rsp1931MoneyConfirm {" +
                    "uid = " + uid + ", " +
                    "userChoice = " + userChoice + ", " +
                    "orderId = " + orderId + ", " +
                    "srcIp = " + srcIp + ", " +
                    "appData = " + appData + "}";
        }
    }

    /**
     * The only payload is the string map. With an empty map, the packet holds just the map's
     * encoding.
     */
    public static class GetGiftConfigRequest implements IEntProtocol {

        public static final Uint32 serviceId = ServiceIds.serviceIdGiftMoney;
        public static final Uint32 commandId = ProtocolCommands.giftConfigRequestCmd;


        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void readFrom(Packet vpacket) {

        }

        @Override
        public void writeTo(Packet vpacket) {

            Pack vouter = new Pack();
            MarshalContainer.marshalStringMap(vouter, extendInfo);
            vpacket.setBytes(vouter.toBytes());
        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {

            return "Req1931GetGiftConfig {" + "extendInfo = " + extendInfo + "}";
        }
    }

    public static class GetGiftConfigResponse implements IEntProtocol {
        public static final Uint32 serviceId = ServiceIds.serviceIdGiftMoney;
        public static final Uint32 commandId = ProtocolCommands.giftConfigResponseCmd;


        public String version;
        public String configUrl;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void readFrom(Packet vpacket) {
            // version and configUrl are popped as strings, in that order, before the trailing map.
            Unpack vinfo = new Unpack(vpacket.getBytes());
            version = vinfo.popString();
            configUrl = vinfo.popString();

            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public void writeTo(Packet vpacket) {

        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {
            return "Rsp1931GetGiftConfig {" + "version = " + version + ", configUrl = " + configUrl +  "}";
        }
    }

    /**
     * Outgoing gift request: writeTo encodes all fields, and readFrom is empty.
     */
    public static class SendGiftRequest implements IEntProtocol {
        public static final Uint32 serviceId = ServiceIds.serviceIdGiftMoney;
        public static final Uint32 commandId = ProtocolCommands.sendGiftRequestCmd;


        public Uint32 giftType = new Uint32(0);
        public Uint32 num = new Uint32(0);//gift number
        public Uint32 fromId = new Uint32(0);
        public Uint32 toId = new Uint32(0);
        public Uint32 channelId = new Uint32(0);
        public String fromName;
        public String toName;
        public Uint32 isFree = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void readFrom(Packet vpacket) {

        }

        @Override
        public void writeTo(Packet vpacket) {
            Pack vouter = new Pack();

            // Wire order is giftType, num, fromId, toId, channelId, fromName, toName, isFree,
            // extendInfo. The receiving side reads the same sequence, and fromName and toName have
            // no default, so callers set them first.
            vouter.pushUint32(giftType);
            vouter.pushUint32(num);
            vouter.pushUint32(fromId);
            vouter.pushUint32(toId);
            vouter.pushUint32(channelId);
            vouter.pushString(fromName);
            vouter.pushString(toName);
            vouter.pushUint32(isFree);
            MarshalContainer.marshalStringMap(vouter, extendInfo);

            vpacket.setBytes(vouter.toBytes());
        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {
            return "Req1931SendGift {" +
                    "type = " + giftType + ", " +
                    "num = " + num + ", " +
                    "fromId = " + fromId + ", " +
                    "toId = " + toId + ", " +
                    "channelId = " + channelId + ", " +
                    "fromName = " + fromName + ", " +
                    "toName = " + toName + ", " +
                    "isFree = " + isFree + ", " +
                    "extendInfo = " + extendInfo +
                    "}";

        }
    }

    public static class SendGiftResponse implements IEntProtocol {
        public static final Uint32 serviceId = ServiceIds.serviceIdGiftMoney;
        public static final Uint32 commandId = ProtocolCommands.sendGiftResponseCmd;


        /**
         * Named result values 0 through 5, typed Uint16 to match the result field.
         */
        public static final Uint16 resultCodeZero = new Uint16(0);
        public static final Uint16 resultCodeOne = new Uint16(1);
        public static final Uint16 resultCodeTwo = new Uint16(2);
        public static final Uint16 resultCodeThree = new Uint16(3);
        public static final Uint16 resultCodeFour = new Uint16(4);
        public static final Uint16 resultCodeFive = new Uint16(5);


        public Uint16 result;
        public Uint32 freeLeft = new Uint32(0);
        public Uint32 type = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void readFrom(Packet vpacket) {
            Unpack vinfo = new Unpack(vpacket.getBytes());
            // result is popped as a Uint16 while the next two fields are Uint32. Changing this
            // pop's width would make freeLeft and type read from shifted bytes.
            result = vinfo.popUint16();
            freeLeft = vinfo.popUint32();
            type = vinfo.popUint32();
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public void writeTo(Packet vpacket) {

        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {

            return "Rsp1931SendGift {" + "result = " + result + ", freeLeft = " + freeLeft + ", type = " + type + "}";

        }
    }

    public static class SendGiftBroadcast implements IEntProtocol {
        public static final Uint32 serviceId = ServiceIds.serviceIdGiftMoney;
        public static final Uint32 commandId = ProtocolCommands.sendGiftBroadcastCmd;


        public List<PBroadCastGiftMessage> giftList = new ArrayList<PBroadCastGiftMessage>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void readFrom(Packet vpacket) {
            Unpack vinfo = new Unpack(vpacket.getBytes());
            // Decodes the gift list first, passing the element class so entries are read as
            // PBroadCastGiftMessage, then the trailing map.
            UnmarshalContainer.unmarshalList(vinfo, giftList, PBroadCastGiftMessage.class);
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public void writeTo(Packet vpacket) {

        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {

            return "Rsp1931SendGift {" + "list = " + giftList + "}";
        }
    }

    /**
     * One gift entry inside SendGiftBroadcast. It is decode-only, since marshall is empty.
     */
    public static class PBroadCastGiftMessage implements Marshallable, Serializable {

        public Uint32 fromId = new Uint32(0);
        public Uint32 toId = new Uint32(0);
        public String fromName;
        public String toName;
        public String giftName;
        public Uint32 num = new Uint32(0);
        public Uint32 type = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(Pack vouter) {

        }

        @Override
        public void unmarshall(Unpack vinfo) {
            // Reads fromId, toId, fromName, toName, giftName, num, type, then the map. The next
            // list element in the broadcast begins right after this entry's map, so the order must
            // match the sender.
            fromId = vinfo.popUint32();
            toId = vinfo.popUint32();
            fromName = vinfo.popString();
            toName = vinfo.popString();
            giftName = vinfo.popString();
            num = vinfo.popUint32();
            type = vinfo.popUint32();
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

    }

    /**
     * A ranking request whose only payload is a string map. Both readFrom and writeTo handle that
     * map, so the class can encode and decode itself.
     */
    public static class RenQiRankRequest implements IEntProtocol {

        public static final Uint32 serviceId = ServiceIds.serviceIdRankZan;
        public static final Uint32 commandId = ProtocolCommands.renQiRankRequestCmd;


        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void readFrom(Packet vpacket) {
            Unpack vinfo = new Unpack(vpacket.getBytes());
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public void writeTo(Packet vpacket) {

            Pack vouter = new Pack();
            MarshalContainer.marshalStringMap(vouter, extendInfo);
            vpacket.setBytes(vouter.toBytes());
        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {

            return "Req1931RenQiRank {" + "extendInfoMsg = " + extendInfo + "}";
        }
    }

    /**
     * RenQiRankResponse and RenQiRankBroadcast share one layout, a RenQiRankItem list followed by
     * a string map, and differ only in command id (102 and 104).
     */
    public static class RenQiRankResponse implements IEntProtocol {

        public static final Uint32 serviceId = ServiceIds.serviceIdRankZan;
        public static final Uint32 commandId = ProtocolCommands.renQiRankResponseCmd;

        public List<RenQiRankItem> sortedList = new ArrayList<RenQiRankItem>();

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void readFrom(Packet vpacket) {
            Unpack vinfo = new Unpack(vpacket.getBytes());
            // The list is decoded before the map, matching the order writeTo pushes them. Entries
            // are added to the existing sortedList.
            UnmarshalContainer.unmarshalList(vinfo, sortedList, RenQiRankItem.class);
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public void writeTo(Packet vpacket) {
            Pack vouter = new Pack();

            MarshalContainer.marshalList(vouter, sortedList);
            MarshalContainer.marshalStringMap(vouter, extendInfo);
        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {
            return "Rsp1931RenQiRank" + "{" +
                    "sortedList=" + sortedList +
                    ", extendInfo=" + extendInfo +
                    "}";
        }
    }

    /**
     * Broadcast form of the ranking, with the same field layout as RenQiRankResponse but command
     * 104.
     */
    public static class RenQiRankBroadcast implements IEntProtocol {
        public static final Uint32 serviceId = ServiceIds.serviceIdRankZan;
        public static final Uint32 commandId = ProtocolCommands.renQiRankBroadcastCmd;

        public List<RenQiRankItem> sortedList = new ArrayList<RenQiRankItem>();

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void readFrom(Packet vpacket) {
            Unpack vinfo = new Unpack(vpacket.getBytes());
            UnmarshalContainer.unmarshalList(vinfo, sortedList, RenQiRankItem.class);
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public void writeTo(Packet vpacket) {
            Pack vouter = new Pack();

            MarshalContainer.marshalList(vouter, sortedList);
            MarshalContainer.marshalStringMap(vouter, extendInfo);
        }

        @Override
        public Uint32 getServiceId() {
            return serviceId;
        }

        @Override
        public Uint32 getCommandId() {
            return commandId;
        }

        @Override
        public String toString() {
            return "Bc1931RenQiRank" + "{" +
                    "sortedList=" + sortedList +
                    ", extendInfo=" + extendInfo +
                    "}";
        }
    }

    /**
     * One ranking entry: uid, renqi and a string map, written and read in the same order.
     * RenQiRankResponse and RenQiRankBroadcast encode and decode their lists through it.
     */
    public static class RenQiRankItem implements Marshallable {

        public Uint32 uid = new Uint32(0);
        public Uint32 renqi = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void marshall(Pack vouter) {
            vouter.pushUint32(uid);
            vouter.pushUint32(renqi);
            MarshalContainer.marshalStringMap(vouter, extendInfo);
        }

        @Override
        public void unmarshall(Unpack vinfo) {
            uid = vinfo.popUint32();
            renqi = vinfo.popUint32();
            UnmarshalContainer.unmarshalStringMap(vinfo, extendInfo);
        }

        @Override
        public String toString() {
            return "RenQiRankItem" + "{" +
                    "uid=" + uid +
                    ", renqi=" + renqi +
                    ", extendInfo=" + extendInfo +
                    "}";
        }
    }


    /**
     * Registers thirteen classes: the three like and fan-total messages, the money-confirm pair,
     * the five gift messages and the three ranking messages. A message class added to this file
     * must also be added to this call for ProtocolRegistry to receive it.
     */
    public static void registerProtocols() {
        ProtocolRegistry.register(ZanRequest.class,
                ZanResponse.class,
                FansLoveSumBroadcast.class,

                MoneyConfirmRequest.class,
                MoneyConfirmResponse.class,

                GetGiftConfigRequest.class,
                GetGiftConfigResponse.class,
                SendGiftRequest.class,
                SendGiftResponse.class,
                SendGiftBroadcast.class,

                RenQiRankRequest.class,
                RenQiRankResponse.class,
                RenQiRankBroadcast.class
        );
    }



}
