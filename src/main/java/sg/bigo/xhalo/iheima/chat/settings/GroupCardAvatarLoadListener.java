package sg.bigo.xhalo.iheima.chat.settings;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;

/**
 * Shows the group avatar once it is combined from the members' avatars.
 */
class GroupCardAvatarLoadListener implements AvatarLoader.CombineCallback {
    final GroupCardActivityForGroupMember activity;

    GroupCardAvatarLoadListener(GroupCardActivityForGroupMember activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(final Bitmap bitmap) {
        // A null combine result keeps whatever avatar is already shown.
        if (bitmap == null) {
            return;
        }
        // The loader may call from another thread, and the image view must be set on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the card is closing.
                if (!activity.isFinishedOrFinishing()) {
                    activity.avatarView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
