/*
 * Answers a web page's geolocation permission prompt for one origin from the button pressed in a
 * dialog.
 */
package com.ss.android.sdk.article.base.app;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeolocationDialogListener implements android.content.DialogInterface.OnClickListener {

   final JsBridge owner;
   final GeolocationPermissions.Callback callback;
   final String origin;

   GeolocationDialogListener(JsBridge owner, GeolocationPermissions.Callback callback, String origin) {
      this.owner = owner;
      this.callback = callback;
      this.origin = origin;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // -2 is BUTTON_NEGATIVE: deny without remembering; -1 is BUTTON_POSITIVE: allow and
      // remember. Any other button leaves the dialog open with no answer.
      if(which == -2) {
         this.callback.invoke(this.origin, false, false);
         dialog.dismiss();
      } else if(which == -1) {
         this.callback.invoke(this.origin, true, true);
         dialog.dismiss();
      }

   }
}
