/*
 * Runs on the UI thread after a token request fails. It hides the progress indicator and, for
 * failure code 13 only, shows a toast whose text depends on whether the network is available.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class ShowErrorRunnable implements Runnable {
    final ExpandMsgTokenCallback callback;
    final int code;

    ShowErrorRunnable(ExpandMsgTokenCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        this.callback.activity.hideProgress();
        if (this.code == 13) {
            // Network availability chooses between the server-failure and network-failure
            // messages; any other code ends silently after the progress indicator is hidden.
            if (NetworkUtil.isNetworkAvailable(this.callback.activity)) {
                Toast.makeText(this.callback.activity, R.string.xhalo_setting_fragment_play_game_getting_token_failed_server, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.callback.activity, R.string.xhalo_setting_fragment_play_game_getting_token_failed_net, Toast.LENGTH_LONG).show();
            }
        }
    }
}
