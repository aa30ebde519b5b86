/*
 * Forwards any click on the view it is attached to to CreateGroupActivity.createGroup(), holding
 * the activity for the listener's lifetime.
 */
package sg.bigo.xhalo.iheima.group;

import android.view.View;

class CreateGroupClickListener implements View.OnClickListener {
    final CreateGroupActivity activity;

    CreateGroupClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.createGroup();
    }
}
