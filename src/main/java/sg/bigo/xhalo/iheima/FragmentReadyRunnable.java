package sg.bigo.xhalo.iheima;

class FragmentReadyRunnable implements Runnable {
	final BaseFragment fragment;

	FragmentReadyRunnable(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// Skips loading once the fragment is detached from its activity.
		if (fragment.getActivity() != null) {
			fragment.loadData();
		}
	}
}
