package sg.bigo.xhalo.iheima.settings;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

/** The phone-book photo of the edited contact, shown once the pool has loaded it. */
final class ContactPhotoCallback implements ContactPhotoCache.PhotoListener {

    private final PhoneBookContactSettingActivity activity;

    ContactPhotoCallback(PhoneBookContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLoaded(long contactId, final BitmapDrawable photo) {
        // Without a phone-book photo the avatar keeps what it already shows.
        if (photo == null) {
            return;
        }
        // The pool may call from a worker thread, so the view is set on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pool may answer after the screen closed; the avatar view is only touched
                // while the activity is still alive.
                if (!activity.isFinishedOrFinishing()) {
                    activity.avatar.setImageDrawable(photo);
                }
            }
        });
    }
}
