/*
 * Starts LayaPlayActivity, passing the caller's game id, game URL, orientation and fullscreen flag
 * as Intent extras. The public key constants are the same names LayaPlayActivity uses to read
 * those extras back.
 */
package com.duowan.mobile.gamecenter.layaplay;

import android.content.Context;
import android.content.Intent;

public class LayaPlay {
    public static final String LAYA_OPTION = "Option";
    public static final String LAYA_GAME_ID = "gameId";
    public static final String LAYA_GAME_URL = "url";
    public static final String LAYA_IS_LANDSCAPE = "Landscape";
    public static final String LAYA_IS_FULLSCREEN = "IsFullScreen";

    /**
     * 运行laya游戏
     *
     * @param cxt
     *          activity显示的上下文
     * @param   customGameId
     *          CP定义的游戏ID,通过游戏状态上报回调的gameid参数传回
     * @param   gameUrl
     *          laya游戏的地址
     * @param   landscape
     *          游戏的横竖屏设置
     * @param   isFullscreen
     *          是否全屏设置
     */

    public static void runGame(Context cxt, String customGameId, String gameUrl, boolean landscape,boolean isFullscreen) {
        // 封装设置
        Intent intent = new Intent(cxt, LayaPlayActivity.class);
        // customGameId travels as the "gameId" extra and later becomes the gameId argument of
        // every LoginPay event report from LayaPlayActivity.
        intent.putExtra(LAYA_GAME_ID, customGameId);
        intent.putExtra(LAYA_GAME_URL, gameUrl);
        intent.putExtra(LAYA_IS_LANDSCAPE, landscape);
        intent.putExtra(LAYA_IS_FULLSCREEN, isFullscreen);
        cxt.startActivity(intent);
    }





}
