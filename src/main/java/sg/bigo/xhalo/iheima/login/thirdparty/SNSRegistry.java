package sg.bigo.xhalo.iheima.login.thirdparty;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.EnumMap;
import java.util.Map;

/**
 * Signs in with a social network by OAuth 2 (implicit grant): {@link #authorize} shows the
 * network's sign-in page in a dialog; when the page redirects to the registered address, the
 * token and the user id in the address's fragment (or query) go to the listener.
 */
public final class SNSRegistry {

    /** Told how a sign-in ended. values holds the redirect's parameters (access_token, uid, ...). */
    public interface AuthListener {
        void onComplete(Bundle values);

        void onError(SNSException e);

        void onCancel();
    }

    static final class Registration {
        final String appKey;
        final String redirectUri;
        final String scope;

        Registration(String appKey, String redirectUri, String scope) {
            this.appKey = appKey;
            this.redirectUri = redirectUri;
            this.scope = scope;
        }
    }

    /**
     * There is at most one registration per network, and a later register replaces the earlier
     * one. Access goes through the synchronized register and registration.
     */
    private static final Map<SNSType, Registration> registrations = new EnumMap<SNSType, Registration>(SNSType.class);

    private SNSRegistry() {
    }

    public static synchronized void register(SNSType type, String appKey, String redirectUri, String scope)
            throws SNSException {
        // An empty scope is accepted: authorizeUrl then leaves out the scope parameter. A null
        // type is rejected too, and the message reads "incomplete registration for null".
        if (type == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(redirectUri)) {
            throw new SNSException("incomplete registration for " + type);
        }
        registrations.put(type, new Registration(appKey, redirectUri, scope));
    }

    static synchronized Registration registration(SNSType type) {
        return registrations.get(type);
    }

    /** The sign-in page's address for a registration. */
    static String authorizeUrl(SNSType type, Registration r) {
        Uri.Builder b = Uri.parse(SNSConfig.getAuthorizeUrl(type)).buildUpon();
        b.appendQueryParameter("client_id", r.appKey);
        b.appendQueryParameter("redirect_uri", r.redirectUri);
        // "token" asks for the implicit grant: the token comes back in the redirect address
        // itself, with no code to exchange.
        b.appendQueryParameter("response_type", "token");
        if (!TextUtils.isEmpty(r.scope)) {
            b.appendQueryParameter("scope", r.scope);
        }
        return b.build().toString();
    }

    /** The parameters of a redirect address: its fragment's, then its query's. */
    public static Bundle parseRedirect(String url) {
        Bundle values = new Bundle();
        Uri uri = Uri.parse(url);
        // The query is read first and the fragment second, so a name present in both keeps the
        // fragment's value. For example, "...?uid=1#uid=2" gives uid "2".
        addParams(values, uri.getEncodedQuery());
        addParams(values, uri.getEncodedFragment());
        return values;
    }

    private static void addParams(Bundle values, String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return;
        }
        // Pairs are split on raw '&' before decoding, so an encoded '&' or '=' inside a value
        // stays part of it.
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name (such as "=x") are skipped. "a=" gives a →
            // "".
            if (eq <= 0) {
                continue;
            }
            values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
        }
    }

    /** Shows the sign-in page of a registered network. */
    public static void authorize(final Activity activity, SNSType type, final AuthListener listener)
            throws SNSException {
        final Registration r = registration(type);
        if (r == null) {
            throw new SNSException(type + " is not registered");
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        // done is a one-element array so the anonymous callbacks can set it. Once set, later load
        // errors and a cancel no longer reach the listener.
        final boolean[] done = new boolean[1];
        WebView web = new WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a prefix match on the registered redirect. Returning true keeps the
                // WebView from loading that address, so it is only parsed here.
                if (url != null && url.startsWith(r.redirectUri)) {
                    done[0] = true;
                    dialog.dismiss();
                    Bundle values = parseRedirect(url);
                    // An "error" parameter fails the sign-in with error_description, or with the
                    // bare error when there is no description.
                    if (values.containsKey("error")) {
                        listener.onError(new SNSException(values.getString("error_description",
                                values.getString("error"))));
                    } else {
                        listener.onComplete(values);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors that arrive after the redirect was handled are ignored.
                if (!done[0]) {
                    done[0] = true;
                    dialog.dismiss();
                    listener.onError(new SNSException(description));
                }
            }
        });
        dialog.setContentView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The cancel listener is reached when the user backs out of the dialog. The dismiss calls
        // above do not count as a cancel.
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                if (!done[0]) {
                    done[0] = true;
                    listener.onCancel();
                }
            }
        });
        // Loading starts before the dialog is shown.
        web.loadUrl(authorizeUrl(type, r));
        dialog.show();
    }
}
