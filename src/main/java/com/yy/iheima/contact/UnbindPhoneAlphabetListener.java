/*
 * Links the alphabet bar of UnbindPhoneFriendActivity to its contact list: picking a letter
 * scrolls the list to that section index, and ending the touch hides the section hint.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.AlphabetBar;

class UnbindPhoneAlphabetListener implements AlphabetBar.AlphabetBarCallback {
    final UnbindPhoneFriendActivity activity;

    UnbindPhoneAlphabetListener(UnbindPhoneFriendActivity unbindPhoneFriendActivity) {
        this.activity = unbindPhoneFriendActivity;
    }

    @Override // com.yy.iheima.widget.AlphabetBar.AlphabetBarCallback
    public void onTouchEnd() {
        this.activity.listView.hideSectionHint();
    }

    @Override // com.yy.iheima.widget.AlphabetBar.AlphabetBarCallback
    public void onLetterSelected(int index) {
        this.activity.listView.scrollToSection(index);
    }
}
