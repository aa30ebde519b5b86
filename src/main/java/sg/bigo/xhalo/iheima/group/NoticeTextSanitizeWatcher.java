package sg.bigo.xhalo.iheima.group;

import android.text.Editable;

import sg.bigo.xhalo.iheima.frozen.TextSanitizeWatcher;

/**
 * Cleans a group or family notice as it is typed, like TextSanitizeWatcher does for names, but
 * keeps line breaks, which a notice may have.
 */
public class NoticeTextSanitizeWatcher extends TextSanitizeWatcher {

    /** The text with each line sanitized on its own; the line breaks stay. */
    public static String sanitizeNotice(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        // A limit of -1 keeps trailing empty lines: "a\n\n" splits into ["a", "", ""] and joins
        // back to "a\n\n".
        String[] lines = s.split("\n", -1);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(sanitize(lines[i]));
        }
        return sb.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String previous = s.toString();
        String after = sanitizeNotice(previous);
        // Replacing fires this watcher again; the second pass finds nothing to change, which ends
        // the loop.
        if (!previous.equals(after)) {
            s.replace(0, s.length(), after);
        }
    }
}
