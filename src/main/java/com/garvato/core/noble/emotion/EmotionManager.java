package com.garvato.core.noble.emotion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The noble chat emotions the server configured, which of them the user's level cannot send yet,
 * and the seconds to wait between two emotions.
 */
public class EmotionManager {
    /**
     * Made lazily under the class lock by getInstance.
     */
    private static EmotionManager instance;

    private ArrayList<ChatEmotion> chatEmotions;
    private ArrayList<ChatEmotion> notUsedEmotions;
    private String coolDownTime = "0";

    public static synchronized EmotionManager getInstance() {
        if (instance == null) {
            instance = new EmotionManager();
        }
        return instance;
    }

    /**
     * Takes the emotion config (one map per emotion: key, name, icon, gif, level) for a user of
     * the given noble level; null lists mean there is none.
     */
    public synchronized void setEmotions(List<Map<String, String>> config, int nobleLevel, String coolDown) {
        // Fresh lists on every call, so a list a caller got earlier is never changed by a later
        // call.
        ArrayList<ChatEmotion> all = new ArrayList<>();
        ArrayList<ChatEmotion> notUsed = new ArrayList<>();
        if (config != null) {
            for (Map<String, String> m : config) {
                ChatEmotion e = new ChatEmotion();
                e.key = value(m, "key");
                e.name = value(m, "name");
                e.iconUrl = value(m, "icon");
                e.gifUrl = value(m, "gif");
                try {
                    // A missing, empty or non-numeric level gives 0, which usableBy treats as open
                    // to every noble level.
                    e.minLevel = Integer.parseInt(value(m, "level").trim());
                } catch (NumberFormatException ex) {
                    e.minLevel = 0;
                }
                all.add(e);
                if (!e.usableBy(nobleLevel)) {
                    notUsed.add(e);
                }
            }
        }
        // Empty lists become null, so callers test for null rather than size.
        chatEmotions = all.isEmpty() ? null : all;
        notUsedEmotions = notUsed.isEmpty() ? null : notUsed;
        // A null cool-down keeps "0"; any other text is stored as given, not parsed.
        coolDownTime = coolDown == null ? "0" : coolDown;
    }

    /**
     * Missing keys read as empty text, so the emotion's fields never hold null.
     */
    private static String value(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    public synchronized ArrayList<ChatEmotion> getChatEmotions() {
        return chatEmotions;
    }

    public synchronized ArrayList<ChatEmotion> getNotUsedEmotions() {
        return notUsedEmotions;
    }

    public synchronized String getCoolDownTime() {
        return coolDownTime;
    }
}
