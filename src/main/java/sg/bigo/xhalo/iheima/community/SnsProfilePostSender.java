/*
 * Process-wide holder of a pending profile post: a head icon URL, a retry count and profile JSON,
 * saved as a JSON draft in a private preference file. setHeadIcon records the URL and persists the
 * draft. clearDraft drops the in-memory draft, the stored draft and the career and education maps.
 */
package sg.bigo.xhalo.iheima.community;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.sdk.protocol.relationship.CareerInfo;
import sg.bigo.drarimex.sdk.protocol.relationship.EducationInfo;

public class SnsProfilePostSender {
    private static SnsProfilePostSender instance;
    private Map<Integer, CareerInfo> careerInfos = new HashMap();
    private boolean hasPendingUpload = false;
    private Map<Integer, EducationInfo> educationInfos = new HashMap();
    private ProfilePostData pendingData;
    /**
     * When this is false, saveDraft writes nothing.
     */
    private static boolean enabled = true;

    public static class ProfilePostData {
        public JSONObject profile = new JSONObject();
        public int tryCount;
        public String url;

        /**
         * Writes tryCount in every case, url only when it is non-empty, and the profile under the
         * key prof. On a JSON failure it returns an empty string, which saveDraft then skips.
         */
        public String toJson() {
            String result = "";
            try {
                JSONObject postData = new JSONObject();
                postData.put("tryCount", this.tryCount);
                if (!TextUtils.isEmpty(this.url)) {
                    postData.put("url", this.url);
                }
                if (this.profile != null) {
                    postData.put("prof", this.profile);
                }
                result = postData.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Creates the single instance on the first call.
     */
    public static SnsProfilePostSender getInstance() {
        if (instance == null) {
            instance = new SnsProfilePostSender();
        }
        return instance;
    }

    private SnsProfilePostSender() {
    }

    public void setHeadIcon(String headIconUrl) {
        // pendingData is created even when the URL is empty, though nothing else changes then.
        if (this.pendingData == null) {
            this.pendingData = new ProfilePostData();
        }
        if (!TextUtils.isEmpty(headIconUrl)) {
            Log.d("SnsProfilePostSender", "setHeadIcon " + headIconUrl);
            this.pendingData.url = headIconUrl;
            // A new URL restarts the retry count at 0 before the draft is stored.
            this.pendingData.tryCount = 0;
            saveDraft(this.pendingData);
        }
    }

    public void clearDraft() {
        this.pendingData = null;
        // commit clears the stored draft synchronously before the in-memory maps are emptied.
        AppContext.getContext().getSharedPreferences("xhalo_sp_profile_post_data", Context.MODE_PRIVATE).edit().clear().commit();
        this.careerInfos.clear();
        this.educationInfos.clear();
        this.hasPendingUpload = false;
    }

    private void saveDraft(ProfilePostData postData) {
        if (enabled && postData != null) {
            String str = postData.toJson();
            if (!TextUtils.isEmpty(str)) {
                AppContext.getContext().getSharedPreferences("xhalo_sp_profile_post_data", Context.MODE_PRIVATE).edit().putString("key_profile_data", str).commit();
            }
        }
    }
}
