// Small working replacement for wendu's WebViewJavascriptBridge WVJBWebView (not served by any
// registry here): a WebView with a registry of named handlers. The page calls in through the
// @JavascriptInterface "WVJBInterface" (window.WebViewJavascriptBridge, injected when a page
// finishes), and replies and calls from Java go back to it with evaluateJavascript.
package wendu.webviewjavascriptbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class WVJBWebView extends WebView {

    public interface WVJBResponseCallback<T> {
        void onResult(T data);
    }

    public interface WVJBHandler<T, R> {
        void handler(T data, WVJBResponseCallback<R> callback);
    }

    /** The page side: window.WebViewJavascriptBridge with registerHandler and callHandler. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var h={},c={},n=0;"
            + "function send(m){WVJBInterface.notice(JSON.stringify(m))}"
            + "window.WebViewJavascriptBridge={registerHandler:function(a,f){h[a]=f},"
            + "callHandler:function(a,d,f){var m={handlerName:a,data:d};if(f){m.callbackId='cb_'+(++n);c[m.callbackId]=f}send(m)},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var f=c[m.responseId];delete c[m.responseId];if(f)f(m.responseData);return}"
            + "var g=h[m.handlerName];if(g)g(m.data,function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d})})}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'))})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebViewClient client = new WebViewClient();
    private int nextId;

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void notice(String message) {
                main.post(() -> receive(message));
            }
        }, "WVJBInterface");
        super.setWebViewClient(new Client());
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void registerHandler(String name, WVJBHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, Object data) {
        callHandler(name, data, null);
    }

    public <T> void callHandler(String name, Object data, WVJBResponseCallback<T> callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name).put("data", JSONObject.wrap(data));
            if (callback != null) {
                String id = "java_cb_" + (++nextId);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(message);
    }

    /** A message from the page: a call of a registered handler, or the reply to a call from Java. */
    @SuppressWarnings("unchecked")
    private void receive(String text) {
        try {
            JSONObject message = new JSONObject(text);
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                WVJBResponseCallback callback = callbacks.remove(responseId);
                if (callback != null) callback.onResult(message.opt("responseData"));
                return;
            }
            WVJBHandler handler = handlers.get(message.optString("handlerName"));
            if (handler == null) return;
            String callbackId = message.optString("callbackId", null);
            WVJBResponseCallback reply = callbackId == null ? null : data -> {
                try {
                    send(new JSONObject().put("responseId", callbackId).put("responseData", JSONObject.wrap(data)));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            };
            handler.handler(message.opt("data"), reply);
        } catch (JSONException ignored) {
            // Not a bridge message.
        }
    }

    private void send(JSONObject message) {
        main.post(() -> evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + message + ")", null));
    }

    /** Passes every event on to the client set from outside, and puts the page side in place. */
    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            evaluateJavascript(BRIDGE_JS, null);
            client.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return client.shouldInterceptRequest(view, request);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            client.onReceivedError(view, request, error);
        }
    }
}
