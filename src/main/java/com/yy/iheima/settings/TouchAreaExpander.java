/*
 * Runnable that extends the recharge text's touch area upward and then enables the text.
 */
package com.yy.iheima.settings;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.yy.iheima.util.DensityUtil;
import com.yy.yymeet.R;

class TouchAreaExpander implements Runnable {
    final SettingFragment fragment;

    TouchAreaExpander(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public void run() {
        if (this.fragment.getActivity() != null) {
            Rect hitRect = new Rect();
            // getHitRect gives the rectangle in the parent's coordinates, which is why the
            // delegate is installed on the parent.
            this.fragment.rechargeText.getHitRect(hitRect);
            // The top is raised by the marginTop dimension, passed through DensityUtil.dpToPx.
            hitRect.top -= DensityUtil.dpToPx(this.fragment.getActivity(), this.fragment.getResources().getDimension(R.dimen.marginTop));
            TouchDelegate touchDelegate = new TouchDelegate(hitRect, this.fragment.rechargeText);
            // If the parent isn't a View, no delegate is set, but the text is still enabled.
            if (View.class.isInstance(this.fragment.rechargeText.getParent()))
                ((View) this.fragment.rechargeText.getParent()).setTouchDelegate(touchDelegate);
            this.fragment.rechargeText.setEnabled(true);
        }
    }
}
