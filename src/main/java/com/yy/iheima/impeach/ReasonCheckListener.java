/*
 * In restricted mode, makes the dialog's reason check boxes behave as a single choice. Otherwise,
 * the listener does nothing.
 */
package com.yy.iheima.impeach;

import android.widget.CompoundButton;

class ReasonCheckListener implements CompoundButton.OnCheckedChangeListener{
    final ImpeachDialog dialog;
    
    ReasonCheckListener(ImpeachDialog dialog){
        this.dialog=dialog;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(dialog.restrictedMode){ //随机红娘的举报只允许选一个理由
            // Unchecking another box that was checked re-enters this listener for that box, and
            // that nested call unchecks the clicked box too. The final setChecked restores the
            // clicked box's state.
            if(buttonView!=dialog.pornBox) dialog.pornBox.setChecked(false);
            if(buttonView!=dialog.cheatBox) dialog.cheatBox.setChecked(false);
            if(buttonView!=dialog.abuseBox) dialog.abuseBox.setChecked(false);
            if(buttonView!=dialog.adBox) dialog.adBox.setChecked(false);
            if(buttonView!=dialog.politicsBox) dialog.politicsBox.setChecked(false);
            buttonView.setChecked(isChecked);
        }
    }

}
