package com.yy.iheima.util;

/**
 * The mainland's telephone area codes, looked up from a national number of a fixed line: the
 * number of a Beijing line is "1012345678", its area code "10" (written 010), its city 北京.
 */
public final class PhoneCodeTable {

    /**
     * The table is built once, when the class loads.
     */
    private static final PhoneCodeTable instance = new PhoneCodeTable();

    /** Area codes without the trunk 0, and their cities, in the same order. */
    private final String[] codes;
    private final String[] cities;

    private PhoneCodeTable() {
        String[][] table = CityCodeResolver.areaCodes();
        codes = new String[table.length];
        cities = new String[table.length];
        for (int i = 0; i < table.length; i++) {
            // Each row of the table is read as [city, code with its trunk 0].
            cities[i] = table[i][0];
            // The first character of each code is dropped, so "010" is stored as "10". Every code
            // in the table is expected to start with the trunk 0.
            codes[i] = table[i][1].substring(1);
        }
    }

    public static PhoneCodeTable getInstance() {
        return instance;
    }

    private static String national(String number) {
        if (number == null) {
            return "";
        }
        // Only one leading 0 is removed: "01012345678" becomes "1012345678". A null number becomes
        // "" and matches no code.
        String s = number.startsWith("0") ? number.substring(1) : number;
        return s;
    }

    /** The position in the table of the area code the number starts with, or -1. */
    public int getIndex(String number) {
        String s = national(number);
        int best = -1;
        for (int i = 0; i < codes.length; i++) {
            // The number must be longer than the code, so a bare area code matches nothing. When
            // several codes fit, the longest wins; among codes of equal length, the first in the
            // table is kept.
            if (s.startsWith(codes[i]) && s.length() > codes[i].length()
                    && (best < 0 || codes[i].length() > codes[best].length())) {
                best = i;
            }
        }
        return best;
    }

    /**
     * Same as getIndex.
     */
    public int indexOfAreaCode(String number) {
        return getIndex(number);
    }

    /** The length of the area code the number starts with, or -1 when none is known. */
    public int findIndex(String number) {
        int i = getIndex(number);
        // Returns a length, not a position: "1012345678" gives 2 when only "10" matches.
        return i < 0 ? -1 : codes[i].length();
    }

    /** The city of the number's area code, or null. */
    public String getAreaName(String number) {
        int i = getIndex(number);
        return i < 0 ? null : cities[i];
    }

    /**
     * Same as getAreaName.
     */
    public String getRegionName(String number) {
        return getAreaName(number);
    }
}
