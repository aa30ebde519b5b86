/*
 * Creates an empty full-size FrameLayout and takes over component arrangement. It adds every
 * component's fragment to the FragmentManager in one transaction with no view container, so the
 * fragments are not placed inside this layout.
 */
package com.yy.mobile.ui.channeltemplate.template.base.component;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.mobile.ui.channeltemplate.component.ComponentContainer;
import com.yy.mobile.ui.channeltemplate.component.TemplateComponent;

/**
 * 覆盖布局
 * 各组件按顺序直接添加到FragmentManager, 不放入容器
 */
public class OverlayComponentContainer extends ComponentContainer{

	public OverlayComponentContainer() {
	}

	//step1:创建容器
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout fl = new FrameLayout(container.getContext());
		fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return fl;
	}

	@Override
	public boolean needCustomArrangeComponent(){
		return true;
	}

	@Override
	public void customArrangeComponent(FragmentManager fm,SparseArray<TemplateComponent> componentMap){
		int count = componentMap.size();
		FragmentTransaction transaction = fm.beginTransaction();
		for(int i=0;i<count;i++){
			TemplateComponent comp = componentMap.valueAt(i);
			// The tag is the iteration index, not the SparseArray key. Keys iterate in ascending
			// order, so for keys 2 and 5 the tags are "0" and "1".
			transaction.add(comp.getContent(),String.valueOf(i));
		}
		// commitAllowingStateLoss lets the commit run after state has been saved, but those adds
		// can then be missing after a restore.
		transaction.commitAllowingStateLoss();
	}
}
