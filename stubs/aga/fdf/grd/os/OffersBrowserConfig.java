// Stand-in for the Youmi offer-wall ad SDK (bundled in the shrunk package aga.fdf.grd), which no registry serves: no ad server can be reached, so no offer is ever shown.
package aga.fdf.grd.os;

/**
 * How the offer wall's page looks: its title, title colour and whether points show.
 */
public final class OffersBrowserConfig {
    private static String titleText;
    private static int titleBackgroundColor;
    private static boolean pointsLayoutVisible = true;

    private OffersBrowserConfig() {
    }

    public static synchronized void setBrowserTitleText(String title) {
        titleText = title;
    }

    public static synchronized void setBrowserTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
    }

    public static synchronized void setPointsLayoutVisibility(boolean visible) {
        pointsLayoutVisible = visible;
    }
}
