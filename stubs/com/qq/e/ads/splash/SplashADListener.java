// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no ad server can be reached, so no ad is ever loaded and the listener hears onNoAD.
package com.qq.e.ads.splash;

/**
 * Told what a splash ad does: shown, clicked, dismissed, or none to show.
 */
public interface SplashADListener {

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onNoAD(int errorCode);
}
