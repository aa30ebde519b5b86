package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

/**
 * Sets the fragment's follow flag on the UI thread: state 0 or 1 means following, any other value
 * means not.
 */
class VisibilityUpdater implements Runnable {

	final FollowStateCallback owner;
	final byte state;

	VisibilityUpdater(FollowStateCallback owner, byte state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public void run() {
		if (state != 0 && state != 1) {
			owner.fragment.following = false;
		} else {
			owner.fragment.following = true;
		}
	}

}
