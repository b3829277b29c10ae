/*
 * Displays a web page passed by intent: start puts the URL into an extra, initView sets up the
 * WebView and its clients, and initData loads that URL. The chrome client feeds page titles into
 * the title bar and load progress into the progress bar. The back key walks back through WebView
 * history before leaving the screen. Subclasses reuse the protected start overload to launch
 * themselves with the same extra.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.hjq.bar.TitleBar;

import butterknife.BindView;

/**
 * 浏览器界面：用 WebView 打开网页（协议、隐私政策、轮播图链接）
 */
public class BrowserActivity extends MyActivity {

    private static final String INTENT_KEY_URL = "url";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.pb_browser_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_browser_view)
    WebView mWebView;

    public static void start(Context context, String url) {
        start(context, BrowserActivity.class, url);
    }

    /**
     * Lets subclasses such as ADWebActivity launch their own class while using the same extra key
     * that initData reads.
     */
    protected static void start(Context context, Class<? extends Activity> clazz, String url) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(INTENT_KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在当前 WebView 中打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleBar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible while progress is under 100 and is hidden once a page
                // reports 100.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // 网页能后退就先后退
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView releases its resources here, before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
