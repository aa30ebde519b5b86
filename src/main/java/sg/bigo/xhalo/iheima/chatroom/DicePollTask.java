/*
 * Runnable that, while the fragment is neither destroyed nor invalid, fetches the not-in-room dice
 * results for the current room. It sets the owner's dice number from the owner's entry, schedules
 * cleanupTask 300000 ms (five minutes) later and passes the remaining entries to micFragment. A
 * null or empty result schedules nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.Map;

import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

class DicePollTask implements Runnable {
    final ChatRoomMainPageFragment fragment;

    DicePollTask(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        if ((!fragment.isFragmentDestroyed()) && (!fragment.isInvalid())) {
            Map<Integer, Short> diceResults = GroupOutlet.getNotInRoomDiceResults(fragment.getRoomId());
            if ((diceResults == null) || diceResults.isEmpty()) {
                return;
            }

            if (diceResults.containsKey(fragment.getOwnerUid())) {
                // The owner's entry is removed, so micFragment receives only the other users'
                // values.
                fragment.ownerDice.setNum(diceResults.remove(Integer.valueOf(fragment
                        .getOwnerUid())).shortValue());
            }

            fragment.uiHandler.postDelayed(fragment.cleanupTask, 300000L);
            fragment.micFragment.applyDiceResult(diceResults, false, true);
        }
    }
}
