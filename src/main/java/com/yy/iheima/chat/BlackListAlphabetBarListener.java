package com.yy.iheima.chat;

import com.yy.iheima.widget.AlphabetBar;

/**
 * Shows the section overlay while a letter is pressed and hides it on release.
 */
class BlackListAlphabetBarListener implements AlphabetBar.AlphabetBarCallback {
   /**
    * Both callbacks reach the activity's sections view, so it has to be set before the bar is
    * touched.
    */
   final BlackListChooseActivity activity;

   BlackListAlphabetBarListener(BlackListChooseActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLetterSelected(int index) {
      this.activity.sectionsView.updateSections(index);
   }

   @Override
   public void onLetterReleased() {
      this.activity.sectionsView.hideSections();
   }
}
