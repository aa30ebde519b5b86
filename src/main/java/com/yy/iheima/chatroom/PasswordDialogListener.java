/*
 * Validates a password typed into a ConfirmDialog and, when it passes, sends it as attribute key 2
 * for the current room through CallManager.
 */
package com.yy.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.yymeet.R;

class PasswordDialogListener implements ConfirmDialog.InputDialogListener {        
        final ChatRoomActivity activity;
        ConfirmDialog dialog;
        
        PasswordDialogListener(ChatRoomActivity activity, ConfirmDialog dialog) {            
            this.activity = activity;
            this.dialog = dialog;
        }
        
        /**
         * Stores the dialog's lock state on the activity first. Blank or whitespace-only input
         * shows an empty-password toast, clears the field and returns true. Input with leading or
         * trailing spaces shows a wrong-password hint, keeps the text and returns true. For
         * example, " abc" is rejected by the second check, while "abc" is sent and false is
         * returned.
         */
        @Override
        public boolean onPasswordInput(String pass) {
            activity.setJoinPasswordDialogLocked(dialog.getDialogState());
            if (TextUtils.isEmpty(pass) || pass.trim().length() <= 0) {
                Toast.makeText(activity, R.string.chat_room_room_lock_empty_error,
                        Toast.LENGTH_SHORT).show();
                dialog.setInputText((String) null);
                return true;
            } else if (pass.trim().length() != pass.length() || pass.trim().isEmpty()) {
                // 密碼沒有前後空格
                Toast.makeText(activity, R.string.chat_room_password_wrong_hint,
                        Toast.LENGTH_LONG).show();
                return true;
            } else {
                // 输入密码，检验密码正确性
                CallManager.getInstance(MyApplication.getContext()).modifyChatRoomAttr(activity.roomInfo.roomId,
                        2, pass);
                return false;
            }    
        }
    }
