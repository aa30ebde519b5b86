package sg.bigo.drarimex.iheima.util;

/**
 * Tells names that can't be shown (missing or blank) from real ones.
 */
public class NameChecker {
    private NameChecker() {
    }

    public static boolean isInvalidName(String name) {
        // trim removes only characters up to U+0020, so a name of other whitespace counts as
        // valid.
        return name == null || name.trim().length() == 0;
    }
}
