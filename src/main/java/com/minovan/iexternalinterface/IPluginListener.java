package com.minovan.iexternalinterface;

/**
 * Tells the host when a game plugin starts and when it has finished (or could not run).
 */
public interface IPluginListener {
	void Plugin_Start();

	/**
	 * This comes both after a normal end and when the plugin could not run.
	 */
	void Plugin_Finish();
}
