/*
 * Checks text against two sets of sensitive words: a high-sensitivity set matched through
 * AhoCorasickUtils, and finance rules kept in financeWords that combine regex checks with literal
 * keywords. Construction schedules a DelayedQueryTask after three seconds. When connectivity
 * changes to any state except NetworkUnavailable, the instance detaches itself from CoreManager
 * and starts both list queries. Each query hands its result to its own response and error listener
 * objects.
 */
package com.garvato.core.sensitivewords;

import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.StringRequest;
import com.yy.mobile.util.AhoCorasickUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.async.TaskScheduler;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.BaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class SensitiveWordsCoreImpl extends BaseCore implements SensitiveWordsCore, IConnectivityClient {

    /**
     * numericPattern finds any run of digits.
     */
    private Pattern numericPattern = Pattern.compile("[0-9]+");
    private Pattern emailPattern = Pattern.compile("[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+.[a-zA-Z0-9_-]");
    /**
     * Requires a 1, one or more digits from 3 to 8, then nine digits; "13812345678" matches after
     * the greedy run backtracks to a single 3 followed by 812345678.
     */
    private Pattern phonePattern = Pattern.compile("[1][3-8]+\\d{9}");

    /**
     * One finance rule: flags choose which patterns apply, keywords are literal substrings, and
     * the two type flags choose how they combine in containFinanceSensitiveWord.
     */
    public class FinanceSensitiveWord {
        boolean isCombinationType = false;
        boolean isMatchType = false;
        boolean containsNumeric = false;
        boolean containsEmail = false;
        boolean containsPhone = false;
        List<String> keywords = new ArrayList<>();

        @Override
        public String toString() {
            return "FinanceSensitiveWord{" +
                    "isCombinationType=" + isCombinationType +
                    ", isMatchType=" + isMatchType +
                    ", containNumeric=" + containsNumeric +
                    ", containEmail=" + containsEmail +
                    ", containPhoneNumber=" + containsPhone +
                    ", keywords=" + keywords +
                    '}';
        }
    }

    /**
     * Copy-on-write, so the loop in containFinanceSensitiveWord iterates over a snapshot and does
     * not throw if the list changes meanwhile.
     */
    List<FinanceSensitiveWord> financeWords = new CopyOnWriteArrayList<>();

    public SensitiveWordsCoreImpl() {
        // Schedules DelayedQueryTask on the TaskScheduler 3000 ms after construction.
        TaskScheduler.getInstance().postDelayed(new DelayedQueryTask(this), 3000L);
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        // While the network is unavailable nothing is fetched and this client stays attached, so a
        // later state change can still trigger the queries.
        if (newState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            return;
        }
        LiveChannelLog.info("SensitiveWordsCoreImpl", "network is " + newState.name() + ", remove listener and query");
        // Detaches from CoreManager before querying, as the log line says, and then starts both
        // lists.
        CoreManager.removeClient((Object) this);
        queryHighSensitiveWords();
        queryFinanceSensitiveWords();
    }

    @Override
    public boolean containHighSensitiveWord(String content) {
        // Returns false for content that CollectionUtils.isEmpty treats as empty; otherwise the
        // shared matcher in AhoCorasickUtils decides.
        if (CollectionUtils.isEmpty(content)) {
            return false;
        }
        return AhoCorasickUtils.containsSensitiveWord(content);
    }

    public String shieldWord(String content) {
        // Empty input gives an empty string instead of being passed to AhoCorasickUtils.
        if (CollectionUtils.isEmpty(content)) {
            return "";
        }
        return AhoCorasickUtils.shieldWord(content);
    }

    @Override
    public synchronized boolean containFinanceSensitiveWord(String content) {
        if (CollectionUtils.isEmpty(content)) {
            return false;
        }

        for (FinanceSensitiveWord word : financeWords) {
            // Combination type: every enabled condition and every keyword must be present
            if (word.isCombinationType) {
                // Each enabled pattern must find a hit or the rule is dropped; a rule with
                // containsNumeric and keywords ["wx"] matches "wx 123" but not "wx only".
                if (word.containsNumeric && !numericPattern.matcher(content).find()) {
                    continue;
                }

                if (word.containsEmail && !emailPattern.matcher(content).find()) {
                    continue;
                }

                if (word.containsPhone && !phonePattern.matcher(content).find()) {
                    continue;
                }

                if (word.keywords.size() > 0) {
                    boolean containAll = true;
                    for (String keyword : word.keywords) {
                        if (!content.contains(keyword)) {
                            containAll = false;
                            break;
                        }
                    }
                    if (containAll) {
                        return true;
                    }
                } else {
                    // A combination rule with no keywords matches only if at least one pattern
                    // flag is set, so a rule with nothing enabled never fires.
                    if (word.containsNumeric || word.containsEmail || word.containsPhone) {
                        return true;
                    }
                }
            } else if (word.isMatchType) {
                // Match type: any single enabled condition or keyword is enough
                if (word.containsNumeric && numericPattern.matcher(content).find()) {
                    return true;
                }

                if (word.containsEmail && emailPattern.matcher(content).find()) {
                    return true;
                }

                if (word.containsPhone && phonePattern.matcher(content).find()) {
                    return true;
                }

                // String.contains is literal and case-sensitive, and an empty keyword matches any
                // non-empty content.
                for (String keyword : word.keywords) {
                    if (content.contains(keyword)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    final void queryHighSensitiveWords() {
        LiveChannelLog.info("SensitiveWordsCoreImpl", "queryHighSensitiveWords");
        // Fetches the high-sensitivity list with response caching turned off;
        // HighWordsResponseListener and HighWordsErrorListener receive the outcome.
        String url = "http://wordlist.example/HighKWordlist.txt";

        StringRequest request = new StringRequest(
                RequestManager.instance().getCache(),
                url,
                new HighWordsResponseListener(this),
                new HighWordsErrorListener(this)
        );
        request.setShouldCache(false);
        RequestManager.instance().submit(request);
    }

    final void queryFinanceSensitiveWords() {
        LiveChannelLog.info("SensitiveWordsCoreImpl", "queryFinanceSensitiveWords");
        String url = "http://wordlist.example/financekwordlist";
        // Submits a string query with null as its second argument; the finance response and error
        // listeners receive the result.
        RequestManager.instance().submitStringQuery(url, null, new FinanceWordsResponseListener(this),
                new FinanceWordsErrorListener(this));
    }
}
