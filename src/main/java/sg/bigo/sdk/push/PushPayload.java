package sg.bigo.sdk.push;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.log.SvcLog;

/**
 * A pushed message as the push servers send it in JSON: its id, type, the uid it is for, a title
 * and text to show, and the raw JSON for the app.
 */
public class PushPayload {
    public String msgId;
    public int type;
    public int uid;
    public String title;
    public String content;
    public String raw;

    /** The payload in json; a text that is no JSON object gives a payload with only raw set. */
    public static PushPayload parseFromJson(String json) {
        PushPayload p = new PushPayload();
        p.raw = json;
        if (json == null) {
            return p;
        }
        try {
            JSONObject o = new JSONObject(json);
            // "msgid" is preferred over "id"; with neither key msgId stays null.
            p.msgId = o.optString("msgid", o.optString("id", null));
            p.type = o.optInt("type", 0);
            p.uid = o.optInt("uid", 0);
            p.title = o.optString("title", null);
            p.content = o.optString("content", o.optString("msg", null));
        } catch (JSONException e) {
            // The constructor is the only call here that throws, so the payload then holds only
            // raw.
            SvcLog.warn("bigo-push", "push payload is no json: " + json);
        }
        return p;
    }

    @Override
    public String toString() {
        // uid is printed unsigned, so a uid of -1 shows as 4294967295.
        return "PushPayload[id=" + msgId + ",type=" + type + ",uid=" + (uid & 0xFFFFFFFFL) + ",title=" + title + "]";
    }
}
