/*
 * Renders a gift chat message into a SpannableString by replacing "{digits}" tokens in the
 * inherited content with gift icons. It can also draw a noble badge over a "[noblelv]" prefix and
 * an image at the first character. Icon URLs for the tokens come from
 * GiftConfigParser.getIconPath. Each image is requested from ImageLoader, and whatever drawable is
 * already available is used at once, with a default resource as the fallback. buildMessage is the
 * variant without the badge. buildMessageWithImages rewrites content, then spans gift tokens, the
 * badge and the leading image in that order.
 */
package com.garvato.core.gift;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.CollectionUtils;
import com.garvato.core.channel.BaseChannelMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 礼物渲染用的内容
 * <p/>
 * 包括多种类型：
 * 普通礼物消息，
 * 免费礼物消息，
 * 连击礼物消息，
 * 跨频道礼物
 * 、、、
 */
public class GiftChannelMessage extends BaseChannelMessage {
    /**
     * Set by both constructors; nothing in this class reads it.
     */
    public GiftType giftType;

    public String imageUrl; //礼物图片地址
    public int count;

    public GiftChannelMessage(GiftType type) {
        this.giftType = type;
    }

    public GiftChannelMessage(GiftType type, String imageUrl) {
        this.giftType = type;
        this.imageUrl = imageUrl;
    }

    /**
     * Covers only the character at index 0, so spanString must not be empty. The span shares that
     * character with the badge or with a gift token when content starts with one, and it is set
     * last. The loadImage call into a throwaway view requests the image. The drawable actually
     * used is whatever getBitmapDrawable returns at that moment, or the default resource at width
     * by height.
     */
    public void applyImageSpan(Context ctx, final SpannableString spanString, int defaultGiftResId, int width, int height) {
        if (!CollectionUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, new RecycleImageView(ctx), ImageOptions.getDefaultOptions(), defaultGiftResId);
            BitmapDrawable bd = ImageLoader.getInstance().getBitmapDrawable(imageUrl, ImageOptions.getDefaultOptions());
            if (bd == null) {
                bd = ImageLoader.getInstance().getDefaultDrawable(width, height, defaultGiftResId);
            }
            bd.setBounds(0, 0, width, height);
            spanString.setSpan(new ImageSpan(bd, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 构建消息spannablestring； 带图片特殊表情
     *
     * @param defaultGiftResId 默认图片资源ID
     * @param width            图片宽
     * @param height           图片高
     */
    public SpannableString buildMessage(Context ctx, int defaultGiftResId, int defaultImageResId, int width, int height) {
        // Passes 0 as the badge resource, so the "[noblelv]" badge is never added on this path.
        return buildMessageWithImages(ctx, 0, defaultGiftResId, defaultImageResId, width, height);
    }

    /**
     * Returns null when content is empty. Otherwise every "{n}" token whose number fits an int
     * becomes an image span over the whole token. For example, "hi {12}" gets the icon configured
     * for id 12 across the 4 characters "{12}". An id with no config falls back to the default
     * gift drawable.
     */
    public SpannableString buildMessageWithImages(Context ctx, int defaultVipResId, int defaultGiftResId, int defaultImageResId, int width, int height) {
        if (CollectionUtils.isEmpty(content)) {
            return null;
        }
        // The prefix is written back into content itself, and the indexOf check keeps repeated
        // calls from stacking it twice.
        if(nobleLevel > 0 && defaultVipResId != 0 && content.indexOf("[noblelv]") == -1){
            content = "[noblelv]" + content;
        }
        // Built after the prefix is added, so matcher offsets into content line up with the
        // spannable.
        SpannableString spanString = new SpannableString(content);
        Pattern goodsPattern = Pattern.compile("\\{\\d+\\}");
        Matcher matcher = goodsPattern.matcher(content);
        while (matcher.find()) {
            String key = content.substring(matcher.start() + 1, matcher.end() - 1);
            // A run of digits that overflows int makes Integer.valueOf throw; that token is
            // skipped and left as text.
            int giftId;
            try {
                giftId = Integer.valueOf(key).intValue();
            } catch (NumberFormatException e) {
                continue;
            }
            String url = GiftConfigParser.getInstance().getIconPath(giftId);
            if (!CollectionUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadImage(url, new RecycleImageView(ctx), ImageOptions.getGiftOptions(), defaultGiftResId);
            }
            BitmapDrawable bd = ImageLoader.getInstance().getBitmapDrawable(url, ImageOptions.getGiftOptions());
            if (bd == null) {
                bd = ImageLoader.getInstance().getDefaultDrawable(width, height, defaultGiftResId);
            }
            bd.setBounds(0, 0, width, height);
            // Span indices are the token's own offsets, so the braces and digits are all covered
            // by the image.
            spanString.setSpan(new ImageSpan(bd, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(nobleLevel > 0 && defaultVipResId != 0 && content.indexOf("[noblelv]") != -1){
            // The badge keeps its intrinsic size rather than width and height, and spans the 9
            // characters of "[noblelv]".
            Drawable vipDrawable = ctx.getResources().getDrawable(defaultVipResId);
            vipDrawable.setBounds(0, 0, vipDrawable.getIntrinsicWidth(), vipDrawable.getIntrinsicHeight());
            spanString.setSpan(new ImageSpan(vipDrawable, ImageSpan.ALIGN_BASELINE), 0, "[noblelv]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        applyImageSpan(ctx, spanString, defaultImageResId, width, height);
        return spanString;
    }

    /**
     * Describes how a message was sent; unlike GiftConfigType it includes UnionGift, which has no
     * section in the gift config.
     */
    public enum GiftType {
        FreeGift,   //免费礼物
        PaidGift,   //付费礼物
        ComboGift,  //连击礼物
        UnionGift   //跨频道礼物
    }
}
