package sg.bigo.drarimex.sdk.module.tutorial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial that the official tutorial chat carries as its first message: a JSON list of
 * steps, each with its key, its text and whether the user has done it.
 */
public class LazyAdapter {
    static final String KEY_ITEMS = "items";
    static final String KEY_KEY = "key";
    static final String KEY_TEXT = "text";
    static final String KEY_DONE = "done";

    /** One step of the tutorial. */
    public static class TutorialItem {
        public String key;
        public String text;
        public boolean done;
    }

    /**
     * parseContent replaces this list wholesale. getItems returns the list itself, not a copy.
     */
    private final List<TutorialItem> items = new ArrayList<TutorialItem>();

    /** Reads the steps from a tutorial message's content; content that is no tutorial gives none. */
    public void parseContent(String content) {
        items.clear();
        if (content == null) {
            return;
        }
        try {
            JSONArray array = new JSONObject(content).optJSONArray(KEY_ITEMS);
            // A missing or non-array items key gives no steps. A non-object element throws, and
            // the catch empties the list, so a partly read tutorial never remains.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                TutorialItem item = new TutorialItem();
                item.key = o.optString(KEY_KEY, null);
                item.text = o.optString(KEY_TEXT, null);
                // A missing done key counts as not done, and any non-zero number counts as done.
                item.done = o.optInt(KEY_DONE, 0) != 0;
                items.add(item);
            }
        } catch (JSONException e) {
            items.clear();
        }
    }

    public List<TutorialItem> getItems() {
        return items;
    }

    /** The message content with the given step marked done or not done. */
    public String toContent(TutorialItem changed, boolean done) {
        JSONArray array = new JSONArray();
        try {
            for (TutorialItem item : items) {
                // Steps match by key. A step with a null key is never changed, and all steps
                // sharing a key change together.
                boolean isChanged = changed != null && item.key != null && item.key.equals(changed.key);
                JSONObject o = new JSONObject();
                o.put(KEY_KEY, item.key);
                o.put(KEY_TEXT, item.text);
                // The current list itself is left unchanged; only the written content differs.
                o.put(KEY_DONE, (isChanged ? done : item.done) ? 1 : 0);
                array.put(o);
            }
            return new JSONObject().put(KEY_ITEMS, array).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
