/*
 * Bar for the room GroupCallManager currently reports. refresh reads that room, hides the bar when
 * there is none or its type is 4, shows the room name, and binds both rows to click listeners
 * built with that room. showExitDialog asks for confirmation and hands the room id, the activity
 * and the dialog to InRoomBarLeaveClickListener.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public class InRoomBar extends RelativeLayout {

    private final RelativeLayout roomRow;
    private final RelativeLayout exitRow;
    private final TextView subtitleText;
    /**
     * Set through setIEnterRoom; null until then.
     */
    RoomEnterListener listener;

    public interface RoomEnterListener {
        public void onRoomEntered(RoomInfo roomInfo, boolean isNewRoom, int roomType);
    }

    public InRoomBar(Context context) {
        this(context, null);
    }

    public InRoomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InRoomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated without a parent and then added, so the inflated root becomes this layout's
        // child.
        View root = View.inflate(context, R.layout.xhalo_layout_chat_room_list_in_room, null);
        roomRow = (RelativeLayout) root.findViewById(R.id.rl_chat_room_list_in_room);
        exitRow = (RelativeLayout) root.findViewById(R.id.rl_chat_room_list_exit_room);
        subtitleText = (TextView) root.findViewById(R.id.txt_center_child_subtitle);
        addView(root);
    }

    public void setIEnterRoom(RoomEnterListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        RoomInfo info = GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo();

        if (info == null || info.type == 4) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);

        if (info.roomName != null) {
            subtitleText.setText(info.roomName);
        } else {
            // Clears the text so a name from an earlier room does not remain.
            subtitleText.setText("");
        }
        // Listeners are rebuilt on every refresh so they hold the room info current at that call.
        roomRow.setOnClickListener(new InRoomBarCallbackClickListener(this, info));
        exitRow.setOnClickListener(new InRoomBarJoinClickListener(this, info));
    }

    final void showExitDialog(long roomId) {
        // The cast requires this view to be created with a BaseActivity as its context.
        BaseActivity currentActivity = (BaseActivity) getContext();
        if (currentActivity == null) return;
        DialogButtonIds dialog = new DialogButtonIds(currentActivity);
        dialog.setMessageRes(R.string.xhalo_chatroom_ow_exit_dialog_content);
        dialog.setNegativeButton(getResources().getString(R.string.xhalo_cancel), null);
        dialog.setPositiveButton(getResources().getString(R.string.xhalo_ok), new InRoomBarLeaveClickListener(this, currentActivity, roomId, dialog));
        dialog.showDialog();
    }
}
