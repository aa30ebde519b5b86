package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.module.group.GroupManager;

/**
 * Tells the group manager whether it may send: only while the link is connected.
 */
class GroupCallbackAdapter implements GroupManager.GroupChecker {
    final YYClient client;

    GroupCallbackAdapter(YYClient client) {
        this.client = client;
    }

    @Override
    public boolean check() {
        // A link that is still connecting answers false.
        return client.svcClient.isConnected();
    }
}
