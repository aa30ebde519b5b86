/*
 * Defines the wire format of a mobile packet: a MobHead with 16-bit service and method ids and a
 * map of string headers keyed by 16-bit numbers, followed by a body. MobPacket.marshall packs the
 * head and then the body into a ByteArrayHolder, and unmarshall reads them back in that order,
 * taking all bytes after the head as the body. MobHead's setters fill standard headers such as
 * subcid, platform, device id, app data, version and test-environment name group under KeyEnum
 * numbers, storing every value as a string.
 */
package com.garvato.core.ent.protos;

import android.annotation.SuppressLint;

import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.yyprotocol.core.ByteArrayHolder;
import com.yy.mobile.yyprotocol.core.ByteArrayMarshallable;
import com.yy.mobile.yyprotocol.core.MarshalHelper;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.UnmarshalHelper;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PMobcli {
    public static class MobPacket implements ByteArrayMarshallable {
        public MobHead head;
        public byte[] body;

        /**
         * A freshly built packet has an empty head and a zero-length body, so it can be marshalled
         * without setting either first.
         */
        public MobPacket() {
            head = new MobHead();
            body = new byte[0];
        }

        @Override
        public void marshall(ByteArrayHolder os) {
            Pack output = new Pack();
            head.marshall(output);
            output.push(body);
            os.setBytes(output.toBytes());
        }

        @Override
        public void unmarshall(ByteArrayHolder os) {
            // The head is read first, in the same order marshall wrote it, and whatever bytes
            // remain become the body.
            Unpack cc = new Unpack(os.getBytes());
            head.unmarshall(cc);
            body = cc.popRemainingBytes();
        }
    }

    @SuppressLint("UseSparseArrays")
    public static class MobHead implements Marshallable {
        public Uint16 serviceId = new Uint16(0);
        public Uint16 methodId = new Uint16(0);
        /**
         * Keys are Uint16 wrappers and getHeader builds a new one per lookup, so finding a value
         * relies on Uint16 equality and hashCode, not identity.
         */
        public Map<Uint16, String> headers = new HashMap<Uint16, String>();

        @Override
        public void marshall(Pack out) {
            // The order serviceId, methodId, then headers must stay the same as in unmarshall.
            out.push(this.serviceId);
            out.push(this.methodId);
            MarshalHelper.marshalMap(out, headers);
        }

        @Override
        public void unmarshall(Unpack in) {
            this.serviceId = in.popUint16();
            this.methodId = in.popUint16();
            UnmarshalHelper.unmarshalMap(in, headers);
        }

        public void setSubcid(long subcid) {
            putHeader(MobHead.KeyEnum.Subcid_Key.getValue(), String.valueOf(subcid));
        }

        public void setPlatform() {
            // The platform value is the enum ordinal, so Android_Platform is stored as the string
            // "1".
            int ov = MobHead.PlatformEnum.Android_Platform.getValue();
            putHeader(MobHead.KeyEnum.Platform_Key.getValue(), ov);
        }

        public void setDeviceId() {
            String pov = DeviceUtils.getDeviceId(DebugConfig.getInstance().getAppContext());
            putHeader(MobHead.KeyEnum.Deviceid_Key.getValue(), pov);
        }

        public void setTestEnvNameGroup(final String host, final int dispmgrnamegroup) {
            // Joined as host:group, so host "h" with group 3 becomes "h:3".
            String ov = host + ":" + dispmgrnamegroup;
            putHeader(MobHead.KeyEnum.TestEnv_ToNameGroup_Key.getValue(), ov);
        }

        public void putHeader(int key, String value) {
            // Because headers is a HashMap, putting the same key again replaces the earlier value.
            headers.put(new Uint16(key), value);
        }

        public void putHeader(int key, int value) {
            String ov = String.valueOf(value);
            putHeader(key, ov);
        }

        public String getHeader(int key) {
            return headers.get(new Uint16(key));
        }

        public void setAppData(final boolean isProduction) {
            // Each call creates a new random UUID; non-production calls append "-T", the suffix
            // that isProduction checks.
            StringBuilder val = new StringBuilder(UUID.randomUUID().toString());
            if (!isProduction) {
                val.append("-T");
            }
            putHeader(MobHead.KeyEnum.AppData_Key.getValue(), val.toString());
        }

        public boolean isProduction() {
            // Requires the app data header to be set: without it getHeader returns null and
            // endsWith throws a NullPointerException.
            String str = this.getAppData();
            return !str.endsWith("-T");
        }

        public String getAppData() {
            return this.getHeader(MobHead.KeyEnum.AppData_Key.getValue());
        }

        public void setVersion() {
            String str = VersionUtil.getLocalVersion(DebugConfig.getInstance().getAppContext()).getVersionName();
            putHeader(MobHead.KeyEnum.Version_Key.getValue(), str);
        }

        public static enum PlatformEnum {
            Invalid_Platform,
            Android_Platform,
            IPhone_Platform,
            WPhone_Platform;

            public int getValue() {
                return this.ordinal();
            }

            public static PlatformEnum getPlatformEnum(int n) {
                // Clamps instead of failing: negatives give Invalid_Platform and 4 or more gives
                // WPhone_Platform, the last constant.
                if (n < 0)
                    n = 0;
                else if (n >= PlatformEnum.values().length)
                    n = PlatformEnum.values().length - 1;
                return PlatformEnum.values()[n];
            }
        }

        public static enum KeyEnum {
            Invalid_Key(0),
            Subcid_Key(1),
            Platform_Key(2),
            Deviceid_Key(3),
            LoginType_Key(4),
            AppData_Key(5),
            Version_Key(6),
            Tag_MobileActName_key(7),
            Tag_MobileAct_id(8),
            TestEnv_ToIpPort_Key(60001),
            TestEnv_ToNameGroup_Key(60003);

            /**
             * Explicit wire numbers rather than ordinals, which is why the values jump from 8 to
             * 60001.
             */
            private int value = 0;

            KeyEnum(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
