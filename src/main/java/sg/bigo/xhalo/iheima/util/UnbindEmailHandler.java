package sg.bigo.xhalo.iheima.util;

import com.loopj.android.http.u;

import org.apache.http.Header;

import sg.bigo.drarimex.iheima.util.LogUtil2;

final class UnbindEmailHandler extends u {
    final BindMailHelper.BindResultCallback callback;
    UnbindEmailHandler(BindMailHelper.BindResultCallback cb){
        this.callback = cb;
    }
    @Override
    public void z(int statusCode, Header[] headers, byte[] responseBody) {

        LogUtil2.info("xhalo-network", "HTTP unbind email onSuccess,statusCode:" + statusCode);
        String extra = responseBody != null ? new String(responseBody) : "";
        callback.onResult(statusCode, extra);
    }

    @Override
    public void z(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        LogUtil2.error("xhalo-network", "HTTP unbind email onFailure,statusCode:" + statusCode);
        String extra = responseBody != null ? new String(responseBody) : "";
        callback.onResult(statusCode, extra);
    }
}
