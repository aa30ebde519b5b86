/*
 * Declares callbacks for an array of ready advert data and for a finished update.
 */
package sg.bigo.xhalo.iheima.advert;

public interface AdvertListener {
	void onAdvertsReady(AdvertManager.AdvertData[] advert);

	void onUpdateFinished();
}
