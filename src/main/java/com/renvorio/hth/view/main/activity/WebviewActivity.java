/*
 * Callers start the screen through one of two static starters that put the URL into the intent.
 * initView wires the WebView and title, and initData then loads the URL, so the load depends on
 * the view having been set up first.
 */
package com.renvorio.hth.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;

/**
 * Shows a web page; the page's title becomes the screen's title.
 */
public class WebviewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    private WebView webView;

    public static void enterWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /** With withUser, the page is asked for the signed-in user's own view of it. */
    public static void enterWebViewActivity(Context context, String url, boolean withUser) {
        if (withUser) {
            UserInfo userInfo = MyApplication.getInstance().getUserData();
            // For example, url "a", user 7 and token t give "a?user_id=7&token=t".
            url = String.format("%s?user_id=%s&token=%s", url, userInfo.getUserId(), userInfo.getToken());
        }
        enterWebViewActivity(context, url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        TextView title = findViewById(R.id.tv_title);
        // Setting a WebViewClient also keeps followed links inside this WebView instead of handing
        // them to a browser, so the title updates for every page finished here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                title.setText(view.getTitle());
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onClick() {
        // Back closes the screen at once; it does not step back through the WebView's history.
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
    }
}
