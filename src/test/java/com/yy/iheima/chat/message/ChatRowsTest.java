package com.yy.iheima.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.image.YYImageView;
import com.yy.sdk.module.msg.EmojiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import sg.bigo.xhalo.iheima.chat.message.InboxMessageHolder;
import sg.bigo.xhalo.iheima.chat.message.OutboxMessageHolder;

/**
 * The chat rows of both sides: every view a row holder looks up is in its row, the two image
 * views of the own row that share an id stay apart, and text without emoji codes shows as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Asks the holder for each of its views (inflating the sections) and for the bubble width. */
    private static void assertAllViewsFound(Object holder) throws Exception {
        // Only public getters that take one boolean and return a View are asked; passing true
        // inflates the section, so a view id missing from the row layout shows up as null with the
        // holder and getter named.
        for (Method m : holder.getClass().getMethods()) {
            if (m.getName().startsWith("get") && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0] == boolean.class && View.class.isAssignableFrom(m.getReturnType())) {
                assertNotNull(holder.getClass().getSimpleName() + "." + m.getName(), m.invoke(holder, true));
            }
        }
        // setVoiceWidth takes a boolean and an int, so the filter above never reaches it; 120 is
        // only some width.
        Method width = holder.getClass().getMethod("setVoiceWidth", boolean.class, int.class);
        assertNotNull(width.invoke(holder, true, 120));
    }

    @Test
    public void everyViewTheRowHoldersUseIsInTheirRows() throws Exception {
        assertAllViewsFound(new ChatMessageViewHolder(context));
        assertAllViewsFound(new OutboxItemHolder(context));
        assertAllViewsFound(new InboxMessageHolder(context));
        assertAllViewsFound(new OutboxMessageHolder(context));
    }

    @Test
    public void ownRowKeepsTheLocalPictureAndTheWebsiteImageApart() {
        OutboxItemHolder row = new OutboxItemHolder(context);
        row.setPicVisibility(View.VISIBLE);
        View localPicture = row.getLocalPictureView(true);
        row.setWebsiteBriefVisibility(View.VISIBLE);
        YYImageView websiteImage = row.getWebsiteImageView(true);
        assertNotSame(localPicture, websiteImage);
        ViewParent parent = websiteImage.getParent();
        // Climbs from the website image until it meets the brief stub or runs out of parents;
        // ending on the stub proves the image sits in the website brief, not the picture section.
        while (parent != null && parent != row.getWebsiteBriefStub(false)) {
            parent = parent.getParent();
        }
        assertSame(row.getWebsiteBriefStub(false), parent);
    }

    @Test
    public void textWithoutEmojiCodesIsShownAsItIs() {
        // Both the emoji manager and the SDK's code replacement must hand plain text back
        // unchanged.
        assertEquals("see you at 5", EmojiManager.getInstance(context).getExpressionString("see you at 5", false).toString());
        assertEquals("see you at 5", EmojiUtils.replaceEmojiCodes(context, "see you at 5"));
    }
}
