/*
 * Refreshes the fragment only while it is attached; a run after detach does nothing.
 */
package com.yy.iheima;

class FragmentRefreshTask implements Runnable{
	final BaseFragment fragment;
	
	FragmentRefreshTask(BaseFragment f){
		fragment = f;
	}
	
	@Override
	public void run() {
		if(fragment.getActivity() !=null){
			fragment.refresh();
		}
	}
}
