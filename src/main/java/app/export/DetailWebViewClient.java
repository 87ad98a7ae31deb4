/*
 * WebViewClient for WebDetailActivity that logs every link the page tries to follow and loads it
 * into the same WebView.
 */
package app.export;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvinia.face.app.feature.setting.WebDetailActivity;

// 拦截 WebView 内的 URL 跳转，防止跳出应用内容区域
public class DetailWebViewClient extends WebViewClient {

    public final WebDetailActivity activity;

    public DetailWebViewClient(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("webview", "url: " + url);
        view.loadUrl(url);
        // Returning true tells the WebView that the client has handled the URL, so only the
        // loadUrl call above performs the navigation.
        return true;
    }
}
