// Stand-in for the Youmi offer-wall ad SDK (bundled as aga.fdf.grd under shrunk names), which no registry serves: no ad server can be reached, so no offer is ever shown.
package aga.fdf.grd.os;

/**
 * How the offer wall's page looks: its title, title colour and whether points show.
 */
public final class z_2 {
    private static String titleText;
    private static int titleBackgroundColor;
    private static boolean pointsLayoutVisible = true;

    private z_2() {
    }

    public static synchronized void z(String title) {
        titleText = title;
    }

    public static synchronized void z(int color) {
        titleBackgroundColor = color;
    }

    public static synchronized void z(boolean visible) {
        pointsLayoutVisible = visible;
    }
}
