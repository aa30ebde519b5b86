package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * The "more" button of the receptionist chat list: after a confirm, deletes every receptionist
 * (type 3) chat; the list reloads through its history observer.
 */
class ReceptionistsMoreClickListener implements View.OnClickListener {
    final ReceptionistsChatHistoryActivity activity;

    ReceptionistsMoreClickListener(ReceptionistsChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(0, "\u6e05\u7a7a\u6240\u6709\u63a5\u5f85\u6d88\u606f\uff1f", R.string.xhalo_ok,
                R.string.xhalo_cancel, true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ThreadHandlers.getDbHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                for (Long chatId : ChatUtils.getType3ChatIds(activity.getApplicationContext())) {
                                    ChatUtils.deleteChat(activity.getApplicationContext(), chatId);
                                }
                            }
                        });
                    }
                }, null);
    }
}
