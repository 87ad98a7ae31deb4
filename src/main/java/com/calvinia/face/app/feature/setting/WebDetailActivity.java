/*
 * Loads the URL given in the url extra into a WebView, whose DetailWebViewClient keeps links
 * inside this screen; the back arrow goes through BackClickListener. Callers must put EXTRA_URL on
 * the intent, as SettingAgreementItemActivity does.
 */
package com.calvinia.face.app.feature.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.base.BaseActivity;

import app.export.BackClickListener;
import app.export.DetailWebViewClient;

/**
 * Shows the web page of the url extra inside the app; links open in the same view.
 */
public class WebDetailActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new DetailWebViewClient(this));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra the view stays blank instead of failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
