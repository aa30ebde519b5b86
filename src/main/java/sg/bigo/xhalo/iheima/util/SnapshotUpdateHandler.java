/*
 * Handles the JSON reply to the snapshot version request that AppVersionChecker starts and reports
 * the result to its callback. A 200 reply with a body becomes an AppVersion, filled from top-level
 * fields and an optional DiffUpdate patch array, and is passed to onUpdate. A non-200 status, an
 * empty body or a failed request gives onNoUpdate. A null callback is allowed and simply skipped.
 */
package sg.bigo.xhalo.iheima.util;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppVersion;

final class SnapshotUpdateHandler extends JsonHttpResponseHandler {
    final AppVersionChecker.UpdateCallback callback;

    /**
     * The encoding is handed to the response handler to decode the body; AppVersionChecker passes
     * UTF-8.
     */
    SnapshotUpdateHandler(String encoding, AppVersionChecker.UpdateCallback callback) {
        super(encoding);
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject) {
        if (statusCode != 200 || jsonobject == null) {
            if (callback != null) {
                callback.onNoUpdate();
            }
        } else {
            AppVersion appversion = new AppVersion();
            // The opt getters fill missing fields with 0 or an empty string. A reply lacking them
            // still yields an AppVersion, and onUpdate is still called.
            appversion.setVersionCode(jsonobject.optInt("version"));
            appversion.setVersionName(jsonobject.optString("versionName"));
            appversion.setExplain(jsonobject.optString("explain"));
            appversion.setLang(jsonobject.optString("lang"));
            appversion.setMd5Value(jsonobject.optString("md5"));
            appversion.setMiniVersionCode(jsonobject.optInt("minimum"));
            appversion.setUrl(jsonobject.optString("url"));
            try {
                // getJSONArray throws if DiffUpdate is absent or not an array. The catch then
                // logs, patch infos stay unset, and onUpdate still follows.
                JSONArray jsonarray = jsonobject.getJSONArray("DiffUpdate");
                AppVersion.PatchInfo apatchinfo[] = null;
                for (int j = 0; j <  jsonarray.length(); j++) {
                    // The array is allocated lazily, so an empty DiffUpdate array leaves it null
                    // and setPatchInfos receives null.
                    if (apatchinfo == null) {
                        apatchinfo = new AppVersion.PatchInfo[jsonarray.length()];
                    }
                    JSONObject jsonobject2 = jsonarray.getJSONObject(j);
                    // Each element is an object keyed by a patch version code, e.g. {"12": {"url":
                    // ..., "md5": ..., "size": ...}}. If an element has several keys, each one
                    // overwrites slot j, and the last one iterated stays.
                    for (Iterator iterator = jsonobject2.keys(); iterator.hasNext();) {
                        String s1 =(String) iterator.next();
                        JSONObject jsonobject3 = jsonobject2.getJSONObject(s1);
                        apatchinfo[j] = new AppVersion.PatchInfo();
                        // A key that is not a number throws NumberFormatException. The outer catch
                        // takes it, and every patch is dropped.
                        apatchinfo[j].setPatchVersionCode(Integer.valueOf(s1).intValue());
                        // url and md5 are required, so a missing one throws and drops every patch;
                        // size falls back to an empty string.
                        apatchinfo[j].setPatchUrl(jsonobject3.getString("url"));
                        apatchinfo[j].setPatchMd5Value(jsonobject3.getString("md5"));
                        apatchinfo[j].setPatchSizeText(jsonobject3.optString("size"));
                    }

                }

                appversion.setPatchInfos(apatchinfo);
            } catch (Exception exception) {
                LevelLogUtil.error("mark", "no snapshot patch info: " + exception.getMessage());
            }
            LevelLogUtil.error("mark", "got snapshot update:" + appversion);
            if (callback != null) {
                callback.onUpdate(appversion);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        LevelLogUtil.error("mark", "check snapshot version failed:" + statusCode + ",response:" + response);
        if (callback != null) {
            callback.onNoUpdate();
        }
    }
}
