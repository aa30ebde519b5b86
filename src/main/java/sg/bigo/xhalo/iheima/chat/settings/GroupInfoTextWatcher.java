package sg.bigo.xhalo.iheima.chat.settings;

/**
 * Shows how much of the 200 characters of the group intro is used, once the user types.
 */
class GroupInfoTextWatcher extends GroupNameTextWatcher {
    GroupInfoTextWatcher(GroupCardActivityForGroupAdmin activity) {
        // Same counter as the name, with 200 as the limit, e.g. "37/200".
        super(activity.infoLimitView, 200);
    }
}
