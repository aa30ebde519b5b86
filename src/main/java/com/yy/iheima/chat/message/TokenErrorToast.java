/*
 * Runs on the UI thread after a token request fails. It hides the progress indicator, then shows a
 * toast only for result code 13: the network message when no network is available, and the server
 * message otherwise.
 */
package com.yy.iheima.chat.message;

import android.widget.Toast;

import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class TokenErrorToast implements Runnable {
    final TokenRequestCallback callback;
    final int resultCode;

    TokenErrorToast(TokenRequestCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Progress is hidden for every code, so failures other than 13 end without any message.
        this.callback.activity.hideProgress();
        if (this.resultCode != 13) {
            return;
        }
        if (!FileUtil2.isNetworkAvailable(this.callback.activity)) {
            Toast.makeText(this.callback.activity, R.string.setting_fragment_play_game_getting_token_failed_net, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.callback.activity, R.string.setting_fragment_play_game_getting_token_failed_server, Toast.LENGTH_LONG).show();
        }
    }
}
