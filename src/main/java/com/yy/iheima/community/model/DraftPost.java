package com.yy.iheima.community.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An unsent post (type 11) or comment (type 10), stored as JSON in the sns_draft table. A post
 * draft belongs to the post it forwards (orgId, 0 for an original post); a comment draft to the
 * commented post and the replied comment.
 */
public class DraftPost {
    /** Row id in sns_draft; 0 until stored. */
    public long id;
    /** Post draft: the forwarded post, 0 for an original post. */
    public long orgId;
    /** Post draft: the text. */
    public String text;
    /** Post draft: the picked pictures. */
    public ArrayList<String> imagePaths = new ArrayList<String>();
    /** Comment draft: the commented post. */
    public long postId;
    /** Comment draft: the replied comment, 0 for a top-level comment. */
    public long commentId;
    /** Comment draft: the text. */
    public String content;
    public long timestamp;

    /**
     * Every field is written whatever the draft type. id and timestamp are left out because they
     * come from the row.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("org_id", orgId);
            // Android's org.json drops a key put with a null value, so a null text is simply
            // absent.
            obj.put("text", text);
            JSONArray images = new JSONArray();
            // A null list is written as an empty array.
            if (imagePaths != null) {
                for (String path : imagePaths) {
                    images.put(path);
                }
            }
            obj.put("images", images);
            obj.put("post_id", postId);
            obj.put("comment_id", commentId);
            obj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Even after an exception, the JSON built up to that point is returned.
        return obj.toString();
    }

    /** Reads a stored draft; null when the JSON is damaged. */
    public static DraftPost fromJson(long id, String json, long timestamp) {
        try {
            JSONObject obj = new JSONObject(json);
            DraftPost draft = new DraftPost();
            draft.id = id;
            draft.timestamp = timestamp;
            // A missing key reads as 0, which means an original post.
            draft.orgId = obj.optLong("org_id");
            // The checks are needed because optString would turn a missing key into an empty
            // string. Here a missing or JSON-null text reads back as null.
            draft.text = obj.has("text") && !obj.isNull("text") ? obj.optString("text") : null;
            JSONArray images = obj.optJSONArray("images");
            if (images != null) {
                for (int i = 0; i < images.length(); i++) {
                    draft.imagePaths.add(images.optString(i));
                }
            }
            draft.postId = obj.optLong("post_id");
            draft.commentId = obj.optLong("comment_id");
            draft.content = obj.has("content") && !obj.isNull("content") ? obj.optString("content") : null;
            return draft;
        } catch (JSONException e) {
            return null;
        }
    }
}
