package com.garvato.core.sensitivewords;

import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.LiveChannelLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the finance rules: a JSON array of {"type": "combination"|"match", "numeric": 0|1,
 * "email": 0|1, "phone": 0|1, "keywords": [...]}.
 */
class FinanceWordsResponseListener implements ResponseListener<String> {
    /**
     * The core's financeWords list is replaced here on every response; the listener keeps no rules
     * of its own.
     */
    private final SensitiveWordsCoreImpl core;

    FinanceWordsResponseListener(SensitiveWordsCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray array = new JSONArray(response);
            // Rules are parsed into a separate list and swapped in only after the whole array has
            // parsed, so a bad response leaves the previous rules in place.
            List<SensitiveWordsCoreImpl.FinanceSensitiveWord> rules = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                SensitiveWordsCoreImpl.FinanceSensitiveWord w = core.new FinanceSensitiveWord();
                String type = o.optString("type");
                // A missing or unknown type leaves both isCombinationType and isMatchType false.
                w.isCombinationType = "combination".equals(type);
                w.isMatchType = "match".equals(type);
                // optInt gives 0 for a missing or non-numeric value, so only an explicit 1 turns a
                // flag on.
                w.containsNumeric = o.optInt("numeric") == 1;
                w.containsEmail = o.optInt("email") == 1;
                w.containsPhone = o.optInt("phone") == 1;
                JSONArray keywords = o.optJSONArray("keywords");
                if (keywords != null) {
                    for (int k = 0; k < keywords.length(); k++) {
                        w.keywords.add(keywords.getString(k));
                    }
                }
                rules.add(w);
            }
            core.financeWords.clear();
            core.financeWords.addAll(rules);
            LiveChannelLog.info("SensitiveWordsCoreImpl", "finance rules: " + rules.size());
        } catch (JSONException | NullPointerException e) {
            LiveChannelLog.error("SensitiveWordsCoreImpl", "bad finance rules: " + e);
        }
    }
}
