// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no ad server can be reached, so no ad is ever loaded and the listener hears onNoAD.
package com.qq.e.ads.cfg;

/**
 * When the user is asked before an advertised app is downloaded.
 */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
