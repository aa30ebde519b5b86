/*
 * Launches an Egret game by packing its settings into an Intent for GamePlayActivity and starting
 * it from the given context. runGame is the public entry and only delegates to startGameActivity,
 * which builds a string-keyed option map and adds the orientation and the caller's own game id as
 * separate extras.
 */
package com.duowan.mobile.gamecenter.egretplay;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.egret.egretruntimelauncher.GamePlayActivity;

public class EgretPlay {

    /**
     * Same string as the extra key under which startGameActivity stores customGameId.
     */
    public static final String EGRET_GAME_ID = "gameId";

    /**
     * 运行egret游戏
     *
     * @param cxt
     *          activity
     * @param   customGameId
     *          游戏的唯一标识
     * @param   gameId
     *          游戏ID
     * @param   gameUrl
     *          游戏的地址
     * @param   landscape
     *          游戏的横竖屏设置
     */

    public static void runGame(Context cxt, String customGameId, String gameId, String gameUrl, boolean landscape) {
        startGameActivity(cxt, customGameId, gameId, gameUrl, landscape);
    }

    private static void startGameActivity(Context cxt, String customGameId, String gameId, String gameUrl,boolean landscape) {
        //设置可选项
        Intent intent = new Intent(cxt, GamePlayActivity.class);
        // The map travels as one Serializable extra, so every value put in it must stay
        // serializable; here they are Strings and one Integer.
        Map<String, Object> option = new HashMap<String, Object>();
        option.put("egret.runtime.libraryLoaderType", "2");

        // Points the runtime at an "egret" folder inside the app's private files directory; only
        // its absolute path is passed, and the folder is not created here.
        option.put("egret.runtime.egretRoot", new File(cxt.getFilesDir(), "egret").getAbsolutePath());
        option.put("egret.runtime.gameId", gameId);
        option.put("egret.runtime.loaderUrl", gameUrl);
        // The same game URL serves as both the loader URL and the update URL.
        option.put("egret.runtime.updateUrl", gameUrl);
        option.put("egret.runtime.nest", 2);
        option.put("egret.runtime.spid", "18242");

        // The cast picks the Serializable overload of putExtra, so the launcher receives the whole
        // map under "Option".
        intent.putExtra("Option", (Serializable)option);
        intent.putExtra("org.egret.egretruntimelauncher.LANDSCAPE", landscape); //根据实际情况确定横竖屏
        intent.putExtra("gameId", customGameId);
        cxt.startActivity(intent);
    }


}
