// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no ad server can be reached, so no ad is ever loaded and the listener hears onNoAD.
package com.qq.e.ads.nativ;

import android.view.View;

/**
 * One native ad: its texts and image, whether it advertises an app and that app's download state.
 * None is ever loaded here.
 */
public interface NativeADDataRef {

    String getTitle();

    String getDesc();

    String getImgUrl();

    boolean isAPP();

    /** The advertised app's state: 0 not installed, 1 installed, 4 downloading, 8 downloaded. */
    int getAPPStatus();

    /** How many times the advertised app was downloaded. */
    long getDownloadCount();

    /** The download progress of the advertised app, in percent. */
    int getProgress();

    /** Reports that the ad was shown in the view. */
    void onExposured(View view);

    /** Reports that the ad was clicked. */
    void onClicked(View view);
}
