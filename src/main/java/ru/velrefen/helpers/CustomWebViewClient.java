/*
 * Handles WebView certificate errors and link navigation. A certificate error shows a dialog built
 * from string resources, and its buttons either proceed with the load or cancel it through the
 * given handler. Navigations go through processUri, which hands http, https, mailto and tel
 * addresses to an external activity and reports them as handled. Any other address falls back to
 * the default WebViewClient behavior.
 */
package ru.velrefen.helpers;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import ru.velrefen.App;
import ru.velrefen.R;

public class CustomWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        Context context = App.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The title text is the default message and stays for any primary error code not listed
        // below; a listed code replaces it with its own text.
        String result = context.getString(R.string.ssl_dialog_title);
        switch (sslError.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                result = context.getString(R.string.ssl_dialog_not_trusted);
                break;
            case SslError.SSL_EXPIRED:
                result = context.getString(R.string.ssl_dialog_expired);
                break;
            case SslError.SSL_IDMISMATCH:
                result = context.getString(R.string.ssl_dialog_hostname_mismatch);
                break;
            case SslError.SSL_NOTYETVALID:
                result = context.getString(R.string.ssl_dialog_not_valid);
                break;
        }
        // The continue question is appended to whichever message was chosen, so the dialog always
        // ends by asking whether to go on.
        result += context.getString(R.string.ssl_dialog_continue_question);

        builder.setTitle(context.getString(R.string.ssl_dialog_title));
        builder.setMessage(result);
        builder.setPositiveButton(context.getString(R.string.ssl_dialog_continue), (dialogInterface, i)
                -> sslErrorHandler.proceed());
        builder.setNegativeButton(context.getString(R.string.ssl_dialog_cancel), (dialogInterface, i)
                -> sslErrorHandler.cancel());

        builder.create().show();

    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A true result from processUri means an activity was launched, so the WebView treats the
        // URL as handled and does not load it.
        return processUri(request.getUrl()) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return processUri(Uri.parse(url)) || super.shouldOverrideUrlLoading(view, url);
    }

    protected boolean processUri(Uri uri) {
        // For example, tel:123 matches TEL and opens the dialer with ACTION_DIAL, while an https
        // address matches HTTPS and is opened with ACTION_VIEW outside this WebView.
        if (getProtocol(uri) != null) {
            Intent intent = new Intent(getProtocol(uri).getAction(), uri);
            // The activity is started from the application context rather than an Activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            App.getContext().startActivity(intent);
            return true;
        }
        return false;
    }

    private Protocols getProtocol(Uri uri) {
        if (uri == null) return null;
        for (Protocols p : Protocols.values()) {
            if (p.hasProtocol(uri)) {
                return p;
            }
        }
        return null;
    }

    private enum Protocols {
        HTTP("http:", Intent.ACTION_VIEW), HTTPS("https:", Intent.ACTION_VIEW),
        MAIL("mailto:", Intent.ACTION_SENDTO), TEL("tel:", Intent.ACTION_DIAL);
        private String protocol;
        private String action;

        Protocols(String protocol, String action) {
            this.action = action;
            this.protocol = protocol;
        }

        public String getAction() {
            return action;
        }

        public boolean hasProtocol(@NonNull Uri uri) {
            String uriString = uri.toString();
            return !TextUtils.isEmpty(uriString) && uriString.startsWith(protocol);
        }
    }
}
