package com.yy.iheima.util;

import android.content.Context;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The zones of the job-location picker: the cities of a province and the districts of a city,
 * with the districts' coordinates, read once from the region file (R.raw.jiaxiang). Provinces are
 * given by the recruiting province ids ({@link RecruitUtil#getProvinceName}); a city's code is the
 * province id times 100 plus the city's number, a district's code the city code times 100 plus its
 * number (e.g. "1102", "110203").
 */
public final class ZoneDatabase {

    /** A city or district. */
    public static class ZoneRecord {
        public String name;
        public String code;
        public double latitude;
        public double longitude;
    }

    private static ZoneDatabase instance;

    /** province name -> city name -> districts */
    private final Map<String, LinkedHashMap<String, List<ZoneRecord>>> regions =
            new LinkedHashMap<String, LinkedHashMap<String, List<ZoneRecord>>>();

    private ZoneDatabase(Context context) {
        load(context);
    }

    /**
     * synchronized ensures the file is read only once. The first caller reads the whole file on
     * its own thread.
     */
    public static synchronized ZoneDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity.
            instance = new ZoneDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the file: "#" ends a province (the next line names one), "$" ends a city (the next
     * line names one), any other line is a district followed by a "latitude longitude" line.
     */
    private void load(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.jiaxiang), "utf-8"));
            LinkedHashMap<String, List<ZoneRecord>> cities = null;
            List<ZoneRecord> districts = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // "#" closes both the province and the city, so the next line is read as a
                // province name.
                if (line.startsWith("#")) {
                    cities = null;
                    districts = null;
                } else if (cities == null) {
                    cities = new LinkedHashMap<String, List<ZoneRecord>>();
                    regions.put(line, cities);
                } else if (line.startsWith("$")) {
                    districts = null;
                } else if (districts == null) {
                    districts = new ArrayList<ZoneRecord>();
                    cities.put(line, districts);
                } else {
                    ZoneRecord record = new ZoneRecord();
                    record.name = line;
                    // The coordinate line is read here so it is not taken as a district. A line
                    // without exactly two parts leaves 0, 0.
                    String coords = reader.readLine();
                    if (coords != null) {
                        String[] parts = coords.trim().split(" ");
                        if (parts.length == 2) {
                            record.latitude = Double.parseDouble(parts[0]);
                            record.longitude = Double.parseDouble(parts[1]);
                        }
                    }
                    districts.add(record);
                }
            }
        } catch (IOException | NumberFormatException e) {
            // A bad number stops reading. Provinces read before it stay, and the rest of the file
            // is never loaded.
            BaseLogger.error("ZoneDatabase", "region file read failed: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
    }

    private LinkedHashMap<String, List<ZoneRecord>> citiesOf(int provinceId) {
        String province = RecruitUtil.getProvinceName(provinceId);
        if (province == null) {
            return null;
        }
        LinkedHashMap<String, List<ZoneRecord>> cities = regions.get(province);
        if (cities == null) {
            // The file may name a province without "省", so "广东省" is also looked up as "广东".
            cities = regions.get(province.replaceFirst("省", ""));
        }
        return cities;
    }

    /** The cities of the province, in file order; empty for an unknown province. */
    public List<ZoneRecord> getCities(int provinceId) {
        LinkedHashMap<String, List<ZoneRecord>> cities = citiesOf(provinceId);
        if (cities == null) {
            return Collections.emptyList();
        }
        // New records are made on each call. Cities carry only name and code, with no coordinates.
        List<ZoneRecord> records = new ArrayList<ZoneRecord>();
        int index = 1;
        for (String name : cities.keySet()) {
            ZoneRecord record = new ZoneRecord();
            record.name = name;
            // Codes come from file position: province 11's third city gives "1103". Reordering the
            // file changes every code.
            record.code = String.valueOf(provinceId * 100 + index);
            records.add(record);
            index++;
        }
        return records;
    }

    /** The city of the province with that name (a trailing "市" may be left out); null when unknown. */
    public ZoneRecord findCity(int provinceId, String cityName) {
        if (cityName == null) {
            return null;
        }
        for (ZoneRecord city : getCities(provinceId)) {
            // Either name may lack "市", so "北京" and "北京市" match in both directions. replaceFirst
            // removes only the first "市".
            if (city.name.equals(cityName) || city.name.equals(cityName.replaceFirst("市", ""))
                    || cityName.equals(city.name.replaceFirst("市", ""))) {
                return city;
            }
        }
        return null;
    }

    /** The districts of the city with the given code, with their coordinates; empty when unknown. */
    public List<ZoneRecord> getAreas(int provinceId, String cityCode) {
        LinkedHashMap<String, List<ZoneRecord>> cities = citiesOf(provinceId);
        if (cities == null || cityCode == null) {
            return Collections.emptyList();
        }
        int index = 1;
        for (List<ZoneRecord> districts : cities.values()) {
            // Built the same way as in getCities, so a code returned there finds its city here.
            String code = String.valueOf(provinceId * 100 + index);
            if (code.equals(cityCode)) {
                // These are copies, so callers can change them without touching the loaded data.
                List<ZoneRecord> records = new ArrayList<ZoneRecord>();
                int n = 1;
                for (ZoneRecord d : districts) {
                    ZoneRecord record = new ZoneRecord();
                    record.name = d.name;
                    record.latitude = d.latitude;
                    record.longitude = d.longitude;
                    // "1102" with the third district gives "110203".
                    record.code = cityCode + String.format("%02d", n);
                    records.add(record);
                    n++;
                }
                return records;
            }
            index++;
        }
        return Collections.emptyList();
    }
}
