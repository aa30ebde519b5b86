package com.duowan.mobile.gamecenter.layaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.duowan.mobile.gamecenter.egretplay.EgretPlay;

import org.egret.egretruntimelauncher.GamePlayActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The web-game launchers when the engine runtime is not installed: the screen reports it and
 * closes instead of running the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRuntimeMissingTest {

    @Test
    public void layaGameScreenClosesWhenPluginRuntimeIsMissing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LayaPlay.runGame(host, "custom-7", "http://game.example/laya/index.html", true, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LayaPlayActivity.class.getName(), intent.getComponent().getClassName());

        LayaPlayActivity activity = Robolectric.buildActivity(LayaPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void egretGameScreenReportsMissingRuntimeAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EgretPlay.runGame(host, "custom-8", "4711", "http://game.example/egret/index.html", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());

        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        assertEquals("游戏引擎不可用", ShadowToast.getTextOfLatestToast());
    }
}
