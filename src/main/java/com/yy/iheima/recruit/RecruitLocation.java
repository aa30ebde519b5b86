/*
 * Data holders for location picking and search. RecruitLocation groups a named place and its
 * pinyin forms with a list of ZoneInfo entries. ZoneInfo describes one province, city or zone by
 * ids, codes and coordinates, with addrType giving its level. ZoneInfo is Serializable so it can
 * be put into and read back from intent extras. Both copy helpers copy references only.
 */
package com.yy.iheima.recruit;

import java.io.Serializable;
import java.util.ArrayList;

public class RecruitLocation {

    public String province;
    public String name;
    public String pinyinHeader;
    public String pinyin;
    public String[] pinyinArray;
    public String code;
    public ArrayList<ZoneInfo> zoneInfos;

    /**
     * Shallow copy: pinyinArray and zoneInfos are shared with the source, so a caller wanting a
     * different zone list must assign a new list, not edit the shared one; pinyinHeader is not
     * copied and stays null.
     */
    public RecruitLocation copy2() {
        RecruitLocation r = new RecruitLocation();
        r.province = this.province;
        r.name = this.name;
        r.pinyin = this.pinyin;
        r.pinyinArray = this.pinyinArray;
        r.code = this.code;
        r.zoneInfos = this.zoneInfos;
        return r;
    }

    public static class ZoneInfo implements Serializable {
        public Integer provinceId;
        public String cityCode;
        public String zone;
        
        public double longitude;
        public double latitude;
        public String areaCode;

        public String pinyinOfZone;
        public String[] pinyinArrayOfZone;
        public String headerOfPinyins;
        
        /**
         * One of TYPE_PROVINCE, TYPE_CITY or TYPE_ZONE; it stays 0 until a caller sets it, since
         * neither constructor does.
         */
        public int addrType; // 区域的类型
        public static final int TYPE_PROVINCE = 1;
        public static final int TYPE_CITY = 2;
        public static final int TYPE_ZONE = 3;
        
        public ZoneInfo() {
            
        }

        /**
         * @param provinceId 城市的省ID
         */
        public ZoneInfo(Integer provinceId, String cityCode , String zone, double longitude, double latitude, String areaCode) {
            this.provinceId = provinceId;
            this.cityCode = cityCode;
            this.zone = zone;
          
            this.longitude = longitude;
            this.latitude = latitude;
            
            this.areaCode = areaCode;
        }
        
        /**
         * Takes the location fields from the argument but addrType from this instance; the pinyin
         * fields are not carried over.
         */
        public ZoneInfo copy(ZoneInfo zoneInfo) {
            ZoneInfo info = new ZoneInfo(zoneInfo.provinceId, zoneInfo.cityCode,
                    zoneInfo.zone, zoneInfo.longitude, zoneInfo.latitude, zoneInfo.areaCode);
            info.addrType = this.addrType;
            return info;
        }
        
        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("ZoneInfo[").append("province:").append(provinceId).append(",city:")
                    .append(cityCode).append(",zone:").append(zone).
                    append(",areaCode:").append(areaCode).
                    append(",longitude:").append(longitude).append(",latitude:").append(latitude);
            return sb.append("]").toString();
        }
    }
}
