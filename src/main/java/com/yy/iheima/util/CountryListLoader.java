/*
 * Builds a country list and attaches regions and cities to each country, taken from two
 * comma-separated raw text resources. create does all loading eagerly. loadCountries takes the
 * list from CountryTable and loadRegions parses region lines and attaches cities by region ID.
 * Each country then receives the regions whose order value equals its numeric phone code, and
 * getCountries only returns the result prepared in create.
 */
package com.yy.iheima.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CountryListLoader {
    private List<Country> countries;
    private Context context;
    private int cityResId;
    private int regionResId;
    /**
     * Starts true, which makes loadCountries take the short list from CountryTable instead of the
     * full one.
     */
    private boolean useHotCountries = true;

    public static CountryListLoader create(Context context, int regionResId, int citiesResId) {
        CountryListLoader loader = new CountryListLoader();
        loader.context = context;
        loader.regionResId = regionResId;
        loader.cityResId = citiesResId;
        loader.loadCountries();
        return loader;
    }

    /**
     * Reads the whole raw resource as UTF-8 text into a list, one entry per line with line endings
     * stripped.
     */
    private static List<String> readLines(Context context, int resId) throws IOException {
        List<String> lines = new ArrayList<String>();
        try {
            InputStream is = context.getResources().openRawResource(resId);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                lines.add(line);
            }
            bufReader.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return lines;
    }

    private static String[] splitLine(String line, String pattern) {
        // String.split treats pattern as a regular expression and drops trailing empty fields, so
        // "1,a," gives two fields and fails the callers' field-count checks.
        return line.split(pattern);
    }

    private CountryListLoader() {
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * An IOException while reading regions or cities is printed, and countries stays as loaded but
     * without regions.
     */
    private void loadCountries() {
        try {
            if (useHotCountries) {
                countries = CountryTable.getHotCountries(context);
            } else {
                countries = CountryTable.getCountries(context);
            }

            List<SectionItem> regions = loadRegions();
            for (Country country : countries) {
                List<SectionItem> rs = new ArrayList<SectionItem>();
                for (SectionItem r : regions) {
                    // Matching is numeric, so a country with phone code "86" receives every region
                    // whose order is 86. Each country scans the whole region list.
                    if (r.getOrder() == Integer.parseInt(country.phoneCode)) {
                        rs.add(r);
                    }
                }
                country.setRegions(rs);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private List<City> loadCities() throws IOException {
        List<String> lines = readLines(context, cityResId);
        List<City> cities = new ArrayList<City>();
        for (String line : lines) {
            String[] values = splitLine(line, ",");
            // Lines without exactly four fields are skipped; fields 0, 2 and 3 must parse as
            // integers.
            if (values.length == 4) {
                City city = new City(values[1], Integer.parseInt(values[0]), Integer.parseInt(values[2]), Integer.parseInt(values[3]));
                cities.add(city);
            }
        }
        return cities;
    }

    private List<SectionItem> loadRegions() throws IOException {
        List<String> lines = readLines(context, regionResId);
        List<SectionItem> sections = new ArrayList<SectionItem>();
        for (String line : lines) {
            String[] values = splitLine(line, ",");
            // Lines without exactly three fields are skipped. Each region is later matched to
            // countries through getOrder and to cities through getId.
            if (values.length == 3) {
                SectionItem section = new SectionItem(values[1], Integer.parseInt(values[2]), Integer.parseInt(values[0]));
                sections.add(section);
            }
        }

        // load cities by region id
        List<City> cities = loadCities();
        for (SectionItem section : sections) {
            List<City> citiesByRegionId = new ArrayList<City>();
            // Each region scans all cities and keeps those carrying its ID; a region with no
            // cities gets an empty list rather than null.
            for (City city : cities) {
                if (city.getRegionId() == section.getId()) {
                    citiesByRegionId.add(city);
                }
            }
            section.setItems(citiesByRegionId);
        }
        return sections;
    }
}
