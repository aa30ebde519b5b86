/*
 * Applies rich-text features to a character sequence. Each requested Feature is looked up in a map
 * of processors built in the constructor, and each processor found adds to one shared Spannable. A
 * single lazily created instance is reached through getInstance, though the constructor is also
 * public. Listeners are attached to or cleared from the processor of one feature at a time.
 */
package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.yy.mobile.framework.R;
import com.yy.mobile.richtext.media.ImageFeature;
import com.yy.mobile.richtext.media.VoiceFeature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTextManager {
    /**
     * Filled once in the constructor with five processors: IMAGE, CHANNELAIRTICKET, GROUPTICKET,
     * EMOTICON and VOICE. VIPEMOTICON and NUMBER have no entry, so every lookup for them yields
     * null and is skipped.
     */
    private Map<Feature, RichTextFeature> featureProcessors;
    private static RichTextManager instance = null;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls return the same
     * object.
     */
    public static synchronized RichTextManager getInstance() {
        if (instance == null) {
            instance = new RichTextManager();
        }
        return instance;
    }

    public enum Feature {
        EMOTICON(0),
        CHANNELAIRTICKET(1),
        GROUPTICKET(2),
        IMAGE(3),
        VOICE(4),
        VIPEMOTICON(5),
        NUMBER(6);

        private int value;

        Feature(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public RichTextManager() {
        featureProcessors = new HashMap<>();
        featureProcessors.put(RichTextManager.Feature.IMAGE, new ImageFeature());

        featureProcessors.put(RichTextManager.Feature.CHANNELAIRTICKET, new ChannelAirTicketFeature(R.drawable.feijipiao_bg));
        featureProcessors.put(RichTextManager.Feature.GROUPTICKET, new GroupTicketFeature(R.drawable.feijipiao_bg));
        featureProcessors.put(Feature.EMOTICON, new EmoticonFeature());

        featureProcessors.put(Feature.VOICE, new VoiceFeature());
    }

    public Spannable applyFeatures(Context ctx, CharSequence str, List<Feature> features) {
        Spannable result;
        // A Spannable input is modified in place and returned as is. Any other sequence is first
        // copied into a new SpannableString, so all processors work on one mutable span set.
        if (str instanceof Spannable) {
            result = (Spannable) str;
        } else {
            result = new SpannableString(str);
        }

        // Processors run in the order of the features list. A feature listed twice is applied
        // twice, and a feature with no processor is passed over.
        for (Feature feature : features) {
            RichTextFeature processor = featureProcessors.get(feature);
            if (processor != null) {
                processor.apply(ctx, result, Integer.MAX_VALUE);
            }
        }
        return result;
    }

    public void applyFeaturesToAll(Context ctx, CharSequence str, int replyResource, Object arg) {
        Spannable result;
        if (str instanceof Spannable) {
            result = (Spannable) str;
        } else {
            result = new SpannableString(str);
        }
        // Runs every registered processor in HashMap iteration order, which the code does not fix,
        // so the order in which processors see the text is not defined.
        for (Map.Entry<Feature, RichTextFeature> entry : featureProcessors.entrySet()) {
            RichTextFeature processor = entry.getValue();
            // A replyResource of zero or below becomes Integer.MAX_VALUE, the value applyFeatures
            // always passes. For example, 0 becomes Integer.MAX_VALUE while 5 stays 5.
            if (replyResource <= 0) {
                replyResource = Integer.MAX_VALUE;
            }
            // A null arg selects the three-argument apply; any other value goes to the
            // four-argument overload.
            if (arg == null) {
                processor.apply(ctx, result, replyResource);
            } else {
                processor.apply(ctx, result, replyResource, arg);
            }
        }
    }

    /**
     * Acts only on a feature that has a processor; for VIPEMOTICON or NUMBER the call does
     * nothing.
     */
    public void setFeatureListener(Feature feature, RichTextFeature.FeatureListener listener) {
        RichTextFeature processor = featureProcessors.get(feature);
        if (processor != null) {
            processor.setListener(listener);
        }
    }

    public void clearFeatureListener(Feature feature) {
        RichTextFeature processor = featureProcessors.get(feature);
        if (processor != null) {
            processor.setListener(null);
        }
    }
}
