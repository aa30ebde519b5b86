/*
 * Activity that only inflates the activity_egret_play layout; EgretPlay.runGame starts
 * GamePlayActivity instead of it.
 */
package com.duowan.mobile.gamecenter.egretplay;

import android.app.Activity;
import android.os.Bundle;

import com.duowan.plugin.thirdlib.R;

public class EgretPlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egret_play);
    }
}
