package com.yy.sdk.outlet;

/**
 * Implementers supply lifecycle hooks plus a readiness check and an evaluate step over two flags.
 */
public interface OutletCallback2 {

	int evaluate(boolean first, boolean second);

	boolean isReady();

	void onClose();

	void onOpen();

	void onPause();

	void onReset();

	void onResume();

	void onStop();
}
