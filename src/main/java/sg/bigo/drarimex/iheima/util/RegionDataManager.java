/*
 * Parses a province/city/district tree from a raw text resource into nested insertion-ordered
 * maps, then serves name arrays and indexes from it. loadRegions must run before the getters,
 * which otherwise see empty data. Province and city lookups retry with the first "省" or "市"
 * removed from the name. Each province's city map starts with a "---" entry, and each district
 * list starts with a "---" node, so index 0 is that entry and real names start at 1.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class RegionDataManager {

    private static class RegionNode {
        public String name;
        public double latitude;
        public double longitude;
    }

    /**
     * Static, so it is shared across instances: once any load succeeds, later loadRegions calls
     * return true without reading, whatever resource id they pass.
     */
    private static AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Created lazily by getInstance; the Context from the first call is kept and later contexts
     * are ignored.
     */
    private static RegionDataManager instance = null;

    // Map<Province, Map<City, List<RegionNode>>>
    private LinkedHashMap<String, LinkedHashMap<String, ArrayList<RegionNode>>> regions = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<RegionNode>>>();

    private Context context;

    public RegionDataManager(Context context) {
        this.context = context;
    }

    public static RegionDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new RegionDataManager(context);
        }
        return instance;
    }

    /**
     * Example: the resource lines "P", "C", "D", "1.5 2.5", "$", "#" produce {P: {"---": [], C:
     * ["---", D(1.5, 2.5)]}}. "P" starts a province, "C" starts a city, "D" consumes the next line
     * as its coordinates, "$" closes the city, and "#" closes the province.
     */
    public boolean loadRegions(int regionDataFileId) {
        if (!loaded.get()) {
            InputStream input = null;
            BufferedReader reader = null;
            try {
                input = context.getResources().openRawResource(regionDataFileId);
                // The resource is decoded as UTF-8, which the non-ASCII name handling below relies
                // on.
                reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
                LinkedHashMap<String, ArrayList<RegionNode>> city = null;
                ArrayList<RegionNode> district = null;
                String line = reader.readLine();
                while (line != null) {
                    /*
                     * "#" ends a province, the next line names a new one;
                     * "$" ends a city, the next line names a new one;
                     * any other line is a district name followed by a line
                     * with two numbers
                     */

                    if (line.startsWith("#")) {
                        city = null;
                    } else {
                        if (city == null) {
                            city = new LinkedHashMap<String, ArrayList<RegionNode>>();
                            regions.put(line, city);
                            // The placeholder city has an empty district list, so getDistricts on
                            // "---" returns an empty array.
                            city.put("---", new ArrayList<RegionDataManager.RegionNode>());
                        } else if (line.startsWith("$")) {
                            district = null;
                        } else if (district == null) {
                            district = new ArrayList<RegionDataManager.RegionNode>();
                            city.put(line, district);
                            RegionNode node = new RegionNode();
                            node.name = "---";
                            district.add(node);
                        } else {
                            RegionNode region = new RegionNode();
                            region.name = line;
                            // The following line must hold two space-separated numbers. If the
                            // file ends there, readLine returns null, the resulting
                            // NullPointerException is caught below, and the load is reported as
                            // failed.
                            String[] parts = reader.readLine().split(" ");
                            region.latitude = Double.parseDouble(parts[0]);
                            region.longitude = Double.parseDouble(parts[1]);
                            district.add(region);
                        }
                    }
                    line = reader.readLine();
                }
                // Set only after the whole file parses. On the failure paths the flag stays false,
                // so a later call reads the file again.
                loaded.set(true);
            } catch (NullPointerException e) {
                e.printStackTrace();
                // Clears partly built data so a failed load leaves no half-filled tree behind.
                regions.clear();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                regions.clear();
                return false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Provinces come out in file order, because LinkedHashMap keeps insertion order.
     */
    public String[] getProvinces() {
        Set<String> providesSet = regions.keySet();
        String[] provinces = new String[providesSet.size()];
        providesSet.toArray(provinces);
        return provinces;
    }

    public int getProvinceIndex(String province) {
        Set<String> provinceSet = regions.keySet();
        final List<String> provinces = new ArrayList<String>();
        provinces.addAll(provinceSet);
        int index = provinces.indexOf(province);
        if (index == -1) {
            // Only the first "省" is removed, wherever it sits in the string; the result is -1 if
            // neither form is found.
            index = provinces.indexOf(province.replaceFirst("省", ""));
        }
        return index;
    }

    public String[] getCities(String province) {
        LinkedHashMap<String, ArrayList<RegionNode>> citysMap = findCityMap(province);

        if (citysMap != null) {
            Set<String> citiesSet = citysMap.keySet();
            String[] cities = new String[citiesSet.size()];
            citiesSet.toArray(cities);
            return cities;
        }
        // Null, not an empty array, when the province is unknown under both spellings.
        return null;
    }

    private LinkedHashMap<String, ArrayList<RegionNode>> findCityMap(String province) {
        LinkedHashMap<String, ArrayList<RegionNode>> citysMap = null;
        citysMap = regions.get(province);
        if (citysMap == null) {
            String province2 = province.replaceFirst("省", "");
            citysMap = regions.get(province2);
        }
        return citysMap;
    }

    public int getCityIndex(String province, String city) {
        LinkedHashMap<String, ArrayList<RegionNode>> citysMap = findCityMap(province);
        // Returns 0 when the province is unknown, which is the index of the "---" placeholder
        // city. Returns -1 when the province exists but the city is missing under both spellings.
        int index = 0;
        if (citysMap != null) {
            Set<String> citiesSet = citysMap.keySet();
            final List<String> cities = new ArrayList<String>();
            cities.addAll(citiesSet);
            index = cities.indexOf(city);
            if (index == -1) {
                index = cities.indexOf(city.replaceFirst("市", ""));
            }
        }
        return index;
    }

    public String[] getDistricts(String province, String city) {
        LinkedHashMap<String, ArrayList<RegionNode>> citysMap = findCityMap(province);
        if (citysMap != null) {
            ArrayList<RegionNode> districtNodeList = getNodeList(citysMap, city);
            if (districtNodeList != null) {
                List<String> districts = new ArrayList<String>();
                for (RegionNode node : districtNodeList) {
                    districts.add(node.name);
                }
                String[] outS = new String[districts.size()];
                districts.toArray(outS);
                return outS;
            }
        }
        return null;
    }

    private ArrayList<RegionDataManager.RegionNode> getNodeList(
            LinkedHashMap<String, ArrayList<RegionNode>> citysMap, String city) {
        ArrayList<RegionDataManager.RegionNode> districtNodeList;
        districtNodeList = citysMap.get(city);
        if (districtNodeList == null) {
            // replaceFirst drops only the first "市" anywhere in the name, not specifically a
            // trailing one.
            String trimmedCity = city.replaceFirst("市", "");
            districtNodeList = citysMap.get(trimmedCity);
        }
        return districtNodeList;
    }

    public int getDistrictIndex(String province, String city, String district) {
        LinkedHashMap<String, ArrayList<RegionNode>> citysMap = findCityMap(province);
        if (citysMap != null) {
            ArrayList<RegionNode> districtNodeList = getNodeList(citysMap, city);
            if (districtNodeList != null) {
                List<String> districts = new ArrayList<String>();
                for (RegionNode node : districtNodeList) {
                    districts.add(node.name);
                }
                // The position counts the "---" node at 0, so the first real district is 1; the
                // result is -1 if the name is absent. The method returns 0 when the province or
                // city cannot be found.
                return districts.indexOf(district);
            }
        }
        return 0;
    }
}
