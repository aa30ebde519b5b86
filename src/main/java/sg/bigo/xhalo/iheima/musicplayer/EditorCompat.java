package sg.bigo.xhalo.iheima.musicplayer;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Saves editor changes with SharedPreferences.Editor#apply when it is available
 * (looked up by reflection), otherwise with commit.
 */
public class EditorCompat {

    private static final Method applyMethod;

    static {
        applyMethod = findApplyMethod();
    }

    private static Method findApplyMethod() {
        Method result = null;
        try {
            // getMethod finds only a public apply; when it is absent, applyMethod stays null and
            // every save uses commit.
            result = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            // Not available; fall back to commit.
        }
        return result;
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                // If invoking apply throws, control falls through to commit, so the changes are
                // still written.
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException e) {
                // Do Nothing.
            } catch (IllegalAccessException e) {
                // Do Nothing.
            }
        }
        editor.commit();
    }
}
