package com.yy.yymeet;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash layout from the resource table holds the views SplashActivity looks up, with the
 * classes it casts them to, and its ad stub inflates the views the ad path reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLayoutTest {

    @Test
    public void splashLayoutHoldsTheViewsSplashActivityLooksUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflated with no parent, so the layout is checked on its own.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_splash, null);

        // instanceof is false on null, so each check proves both that the id is present and its
        // class.
        assertTrue(root.findViewById(R.id.start_guide_page) instanceof ViewPager);
        assertTrue(root.findViewById(R.id.btn_login) instanceof Button);
        assertTrue(root.findViewById(R.id.iv_logo) instanceof ImageView);

        // inflate() swaps the stub for its layout and returns that root. The ad views exist only
        // after this call, and a stub inflates once.
        View adView = ((ViewStub) root.findViewById(R.id.vs_splash_ad_view)).inflate();
        assertTrue(adView.findViewById(R.id.layout_enter) instanceof RelativeLayout);
        assertTrue(adView.findViewById(R.id.iv_image_ad) instanceof ImageView);
    }
}
