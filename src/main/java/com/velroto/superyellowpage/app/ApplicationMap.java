package com.velroto.superyellowpage.app;

import android.text.TextUtils;

import com.velroto.superyellowpage.modelbean.City;
import com.velroto.superyellowpage.modelbean.Province;
import com.velroto.superyellowpage.modelbean.TelLengthIndex;
import com.velroto.superyellowpage.parser.CityParser;
import com.velroto.superyellowpage.parser.ProvinceParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory data of the yellow-page library shared by the whole process: the city and province
 * lists (from the city list answer) and the index and tag names of the marked-numbers file.
 */
public class ApplicationMap {

    /**
     * Eager singleton. setCityJsonStr replaces cityList and proList with new lists rather than
     * editing the old ones.
     */
    private static final ApplicationMap INSTANCE = new ApplicationMap();

    public List<City> cityList = new ArrayList<City>();
    public List<Province> proList = new ArrayList<Province>();
    /** The marked-numbers index, one entry per number length; filled by TelNumberTagDecoder. */
    public List<TelLengthIndex> indexList = new ArrayList<TelLengthIndex>();
    /** Tag number to tag name of the marked-numbers file. */
    public Map<Integer, String> tagClassesMap = new HashMap<Integer, String>();

    private ApplicationMap() {
    }

    public static ApplicationMap getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the cities and provinces out of a city list answer ({"cities":[...],
     * "provinces":[...]}); a missing or unreadable answer leaves both lists empty.
     */
    public synchronized void setCityJsonStr(String json) {
        // Both stay null until parsed. If the provinces fail after the cities parsed, the cities
        // are kept and the provinces come out empty.
        List<City> cities = null;
        List<Province> provinces = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                cities = new CityParser().parseJSON(obj.optString("cities"));
                provinces = new ProvinceParser().parseJSON(obj.optString("provinces"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Never null after this call. A failed parse gives empty lists, not the previous contents.
        cityList = cities != null ? cities : new ArrayList<City>();
        proList = provinces != null ? provinces : new ArrayList<Province>();
    }

    /** The city with that name, or null. */
    public City findCityByName(String name) {
        if (name == null) {
            return null;
        }
        // Exact, case-sensitive match. Null entries are skipped, and among duplicate names the
        // first wins.
        for (City city : cityList) {
            if (city != null && name.equals(city.getName())) {
                return city;
            }
        }
        return null;
    }
}
