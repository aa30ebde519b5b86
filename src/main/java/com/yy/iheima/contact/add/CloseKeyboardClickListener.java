/*
 * Closes the add-friend screen on click, hiding the soft keyboard first, and does nothing unless
 * the fragment's host is an AddFriendActivity.
 */
package com.yy.iheima.contact.add;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CloseKeyboardClickListener implements View.OnClickListener {

	final AddFriendFragment fragment;
	
	CloseKeyboardClickListener(AddFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	  public void onClick(View v) {

	    if ((this.fragment.getActivity() != null)
	        && ((this.fragment.getActivity() instanceof AddFriendActivity))) {
	      // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
	      InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService("input_method");

	      View focusView = this.fragment.getActivity().getCurrentFocus();
	      // With no focused view there is no window token to hide against, so the keyboard step is
	      // skipped but the activity still finishes.
	      if (focusView != null) {
	        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
	      }
	      this.fragment.getActivity().finish();
	    }

	  }
}
