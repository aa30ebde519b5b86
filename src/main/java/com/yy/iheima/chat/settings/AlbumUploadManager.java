package com.yy.iheima.chat.settings;

import android.view.View;

/**
 * The save button of the group card: sends the changed name and introduction.
 */
class AlbumUploadManager implements View.OnClickListener {
    final GroupCardActivityForGroupAdmin activity;

    AlbumUploadManager(GroupCardActivityForGroupAdmin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The group info is saved only by the activity.
        activity.saveGroupInfo();
    }
}
