package com.garvato.core.sensitivewords;

import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.AhoCorasickUtils;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the high word list (one word a line) into the matcher.
 */
class HighWordsResponseListener implements ResponseListener<String> {
    private final SensitiveWordsCoreImpl core;

    HighWordsResponseListener(SensitiveWordsCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onResponse(String response) {
        List<String> words = new ArrayList<>();
        if (response != null) {
            // Splits on LF or CRLF; lines that are blank after trimming are dropped.
            for (String line : response.split("\\r?\\n")) {
                String w = line.trim();
                if (w.length() > 0) {
                    words.add(w);
                }
            }
        }
        LiveChannelLog.info("SensitiveWordsCoreImpl", "high words: " + words.size());
        // A null or empty response still reaches setWords, with an empty list.
        AhoCorasickUtils.setWords(words);
    }
}
