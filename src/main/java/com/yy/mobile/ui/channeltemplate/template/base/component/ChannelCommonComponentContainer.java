/*
 * Inflates the base channel layout, keeps its outer container and the inner video layout, and on
 * orientation changes moves one child view between them. landscape() and portrait() request an
 * orientation and swap the fullscreen window flags. onConfigurationChanged then reads the current
 * orientation, moves the child, and broadcasts onLandscape or onPortrait to ChannelComponentClient
 * listeners. The two move methods only work as a pair: each expects the view that the other one
 * placed.
 */
package com.yy.mobile.ui.channeltemplate.template.base.component;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.duowan.mobile.R;
import com.yy.mobile.ui.channeltemplate.component.ComponentContainer;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.channeltemplate.ChannelComponentClient;
import com.garvato.core.CoreManager;

/**
 * <p>
 * base频道base布局容器
 *
 */
public class ChannelCommonComponentContainer extends ComponentContainer{

    private ViewGroup videoLayout;
	private ViewGroup frontSceneContainer;

    public ChannelCommonComponentContainer()
    {
    }

    //step1:创建容器
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local variable shadows the field, which is assigned at the end so that both fields
        // come from the same inflated tree.
        ViewGroup frontSceneContainer = (ViewGroup) inflater.inflate(R.layout.channel_component_general_structure, container, false);
        videoLayout = (ViewGroup) frontSceneContainer.findViewById(R.id.layout_video);
        this.frontSceneContainer = frontSceneContainer;
        return frontSceneContainer;
    }

    //设置横屏
    public void landscape () {
        // FLAG_FULLSCREEN is added and FLAG_FORCE_NOT_FULLSCREEN is cleared together so the two
        // flags never both stay set; portrait() does the reverse.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    //设置竖屏
    public void portrait(){
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from getResources() instead of newConfig; any orientation other
        // than landscape or portrait leaves the views and listeners untouched.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            LiveChannelLog.debug("zhangsan", "landscape");
            // The child is moved before clients are notified, so listeners already see it in its
            // new parent.
            moveChildToFrontScene();
            CoreManager.notifyClients(ChannelComponentClient.class,"onLandscape");
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            LiveChannelLog.debug("zhangsan", "portrait");
            moveChildToVideoLayer();
            CoreManager.notifyClients(ChannelComponentClient.class,"onPortrait");
        }
    }

    private void moveChildToVideoLayer() {
        // Takes the last child of the outer container, which is where moveChildToFrontScene
        // appends the view with addView.
        View childView = frontSceneContainer.getChildAt(frontSceneContainer.getChildCount() - 1);
        frontSceneContainer.removeView(childView);
        videoLayout.addView(childView);
    }

    private void moveChildToFrontScene() {
        // Takes the first child of the video layout, which is where moveChildToVideoLayer placed
        // it.
        View childView = videoLayout.getChildAt(0);
        videoLayout.removeView(childView);
        frontSceneContainer.addView(childView);
    }

    public boolean isLandscape(){
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait(){
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public ViewGroup getFrontSceneContainer(){
        return frontSceneContainer;
    }
}
