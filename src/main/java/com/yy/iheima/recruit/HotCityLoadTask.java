package com.yy.iheima.recruit;

import com.yy.iheima.recruit.RecruitLocation.ZoneInfo;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.RecruitUtil;
import com.yy.iheima.util.ZoneDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds, off the main thread, every city with its areas and their pinyin for the picker's
 * search, sorted by pinyin; the screen then refreshes a search already typed.
 */
class HotCityLoadTask implements Runnable {
    final RecruitLocationSelectActivity activity;

    HotCityLoadTask(RecruitLocationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs off the main thread, since every province's cities and areas are read from the
        // database.
        ZoneDatabase db = ZoneDatabase.getInstance(activity);
        List<RecruitLocation> all = new ArrayList<RecruitLocation>();
        for (Integer provinceId : RecruitUtil.getProvinceIds()) {
            String province = RecruitUtil.getProvinceName(provinceId);
            for (ZoneDatabase.ZoneRecord city : db.getCities(provinceId)) {
                RecruitLocation location = new RecruitLocation();
                location.province = province;
                location.name = city.name;
                location.code = city.code;
                location.pinyinArray = PinyinUtil.getPinyinArray(activity, city.name);
                location.pinyin = PinyinUtil.join(location.pinyinArray);
                location.pinyinHeader = PinyinUtil.getInitials(location.pinyinArray);
                location.zoneInfos = new ArrayList<ZoneInfo>();
                // The first entry stands for the whole city; the areas follow it.
                ZoneInfo whole = new ZoneInfo(provinceId, city.code, city.name, city.longitude, city.latitude, city.code);
                whole.addrType = ZoneInfo.TYPE_CITY;
                // The whole-city entry reuses the city's pinyin string so a search for the city
                // matches it. Its array and initials stay unset.
                whole.pinyinOfZone = location.pinyin;
                location.zoneInfos.add(whole);
                // Each area keeps city.code as its city and area.code as its own code.
                for (ZoneDatabase.ZoneRecord area : db.getAreas(provinceId, city.code)) {
                    ZoneInfo info = new ZoneInfo(provinceId, city.code, area.name, area.longitude, area.latitude, area.code);
                    info.addrType = ZoneInfo.TYPE_ZONE;
                    info.pinyinArrayOfZone = PinyinUtil.getPinyinArray(activity, area.name);
                    info.pinyinOfZone = PinyinUtil.join(info.pinyinArrayOfZone);
                    info.headerOfPinyins = PinyinUtil.getInitials(info.pinyinArrayOfZone);
                    location.zoneInfos.add(info);
                }
                all.add(location);
            }
        }
        // Collections.sort is stable, so cities with equal pinyin keep their province order.
        Collections.sort(all, new Comparator<RecruitLocation>() {
            @Override
            public int compare(RecruitLocation a, RecruitLocation b) {
                // String order by character code, so this is plain letter order of the pinyin, and
                // case counts.
                return a.pinyin.compareTo(b.pinyin);
            }
        });
        // The list is handed over only once complete and sorted.
        activity.allList = all;
        // Reruns a search typed while the list was being built.
        activity.postRefresh();
    }
}
