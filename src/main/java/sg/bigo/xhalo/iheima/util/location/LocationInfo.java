/*
 * Holds one resolved location and the time it was made, so callers can judge how stale it is.
 */
package sg.bigo.xhalo.iheima.util.location;

public final class LocationInfo {

    public String country;
    public String address;

    public String city;
    public String district;
    public String province;
    public int adCode;

    /**
     * Degrees scaled by one million, as LocationManager fills them; 31.2304 is stored as 31230400.
     */
    public int latitude;
    public int longitude;

    private long createdAt;

    public LocationInfo() {
        createdAt = System.currentTimeMillis();
    }

    /**
     * Milliseconds since creation; if the clock went back, Integer.MAX_VALUE is returned so the
     * fix counts as stale.
     */
    public long getAge() {
        long age = System.currentTimeMillis() - createdAt;
        if (age < 0) {
            return Integer.MAX_VALUE;
        }

        return age;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" province:").append(province);
        builder.append(" city:").append(city);
        builder.append(" areaCode:").append(adCode);
        return builder.toString();
    }
}
