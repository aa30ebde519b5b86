/*
 * Request filter that matches every request, so RequestQueue.cancelAll with it cancels the whole
 * queue. The stored manager is never read by apply.
 */
package sg.bigo.drarimex.iheima.image;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class CancelAllFilter implements RequestQueue.RequestFilter {
	final ImageCacheManager manager;

	CancelAllFilter(ImageCacheManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean apply(Request<?> request) {
        return true;
	}
}
